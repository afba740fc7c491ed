/*
 * Centered XPopup dialog inflating popup_feedback that returns nothing to its caller; btn_close,
 * its only wired control, dismisses it.
 */
package com.example.baselibrary.dialog;

import android.content.Context;

import com.example.baselibrary.R;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * How to give feedback, with a close button.
 */
public class FeedbackPopup extends CenterPopupView {

    public FeedbackPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_feedback;
    }

    @Override
    protected void onCreate() {
        findViewById(R.id.btn_close).setOnClickListener(v -> dismiss());
    }
}
