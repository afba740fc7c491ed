/*
 * Centered XPopup dialog inflating popup_privacy_policy that forwards agree and disagree to the
 * callback from setOnPrivacyPolicyCallBack. Unlike the other popups, neither button dismisses it,
 * so the callback must close it or move on.
 */
package com.example.baselibrary.dialog;

import android.content.Context;

import com.example.baselibrary.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * The privacy policy; agree and disagree go to the callback, which decides what follows.
 */
public class PrivacyPolicyPopup extends CenterPopupView {
    private OnPrivacyPolicyCallBack callBack;

    public interface OnPrivacyPolicyCallBack {
        void onAgreement();

        void onDisagree();
    }

    public PrivacyPolicyPopup(Context context) {
        super(context);
    }

    public void setOnPrivacyPolicyCallBack(OnPrivacyPolicyCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_privacy_policy;
    }

    @Override
    protected void onCreate() {
        // No dismiss here: with no callback set, agree and disagree do nothing and the popup stays
        // open.
        findViewById(R.id.btn_agree).setOnClickListener(v -> {
            if (callBack != null) {
                callBack.onAgreement();
            }
        });
        findViewById(R.id.btn_disagree).setOnClickListener(v -> {
            if (callBack != null) {
                callBack.onDisagree();
            }
        });
    }
}
