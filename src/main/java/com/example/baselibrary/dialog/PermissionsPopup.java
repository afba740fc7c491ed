/*
 * Centered XPopup dialog inflating popup_permissions. Apply dismisses and then runs the action
 * given to setOnShenQing; cancel only dismisses, so the caller hears nothing when the user
 * declines.
 */
package com.example.baselibrary.dialog;

import android.content.Context;

import com.example.baselibrary.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Tells why the storage permission is needed; apply runs the action set with setOnShenQing.
 */
public class PermissionsPopup extends CenterPopupView {
    /**
     * Null until setOnShenQing runs; apply then only dismisses.
     */
    private OnShenQing onShenQing;

    public interface OnShenQing {
        void onShenQing();
    }

    public PermissionsPopup(Context context) {
        super(context);
    }

    public void setOnShenQing(OnShenQing onShenQing) {
        this.onShenQing = onShenQing;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_permissions;
    }

    @Override
    protected void onCreate() {
        findViewById(R.id.btn_apply).setOnClickListener(v -> {
            dismiss();
            if (onShenQing != null) {
                onShenQing.onShenQing();
            }
        });
        // Cancel reports nothing, so a declined request looks like a dismissed popup.
        findViewById(R.id.btn_cancel).setOnClickListener(v -> dismiss());
    }
}
