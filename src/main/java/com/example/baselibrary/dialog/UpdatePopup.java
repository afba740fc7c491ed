/*
 * Centered XPopup dialog inflating popup_update for the one VersionInforBean given at
 * construction. It shows the version name and, on update, hands download_url to whatever app
 * handles ACTION_VIEW for it.
 */
package com.example.baselibrary.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.example.baselibrary.R;
import com.example.baselibrary.bean.VersionInforBean;
import com.lxj.xpopup.core.CenterPopupView;

/**
 * Offers the new version: update opens its download address, later dismisses.
 */
public class UpdatePopup extends CenterPopupView {
    private final VersionInforBean bean;

    public UpdatePopup(Context context, VersionInforBean bean) {
        super(context);
        this.bean = bean;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_update;
    }

    @Override
    protected void onCreate() {
        ((TextView) findViewById(R.id.tv_update_version)).setText("V " + bean.version_name);
        // Update does not dismiss, so the popup is still showing when the user comes back.
        findViewById(R.id.btn_update).setOnClickListener(v ->
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.download_url))));
        findViewById(R.id.btn_later).setOnClickListener(v -> dismiss());
    }
}
