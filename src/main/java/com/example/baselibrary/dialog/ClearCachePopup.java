/*
 * Centered XPopup dialog inflating popup_clear_cache that turns the user's choice into a callback.
 * Confirm and cancel each dismiss the popup first and then call onAgreement or onDisagree on the
 * callback given to setOnClearCacheCallBack.
 */
package com.example.baselibrary.dialog;

import android.content.Context;

import com.example.baselibrary.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Asks before the history is removed; both buttons dismiss.
 */
public class ClearCachePopup extends CenterPopupView {
    /**
     * Null until setOnClearCacheCallBack runs; until then both buttons only dismiss.
     */
    private OnClearCacheCallBack callBack;

    public interface OnClearCacheCallBack {
        void onAgreement();

        void onDisagree();
    }

    public ClearCachePopup(Context context) {
        super(context);
    }

    public void setOnClearCacheCallBack(OnClearCacheCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_clear_cache;
    }

    @Override
    protected void onCreate() {
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            dismiss();
            if (callBack != null) {
                callBack.onAgreement();
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(v -> {
            dismiss();
            if (callBack != null) {
                callBack.onDisagree();
            }
        });
    }
}
