/*
 * Centered XPopup dialog showing the base library's popup_ad layout; btn_close dismisses it and
 * nothing else responds.
 */
package com.example.textscrollingproject.popup

import android.app.Activity
import android.content.Context
import com.example.baselibrary.R
import com.lxj.xpopup.core.CenterPopupView

class ADPopup(context: Context, activity: Activity) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.popup_ad

    override fun onCreate() {
        findViewById<android.view.View>(R.id.btn_close).setOnClickListener { dismiss() }
    }
}
