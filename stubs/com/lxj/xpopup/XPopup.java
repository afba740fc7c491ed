/*
 * Stand-in for the XPopup library (com.lxj.xpopup): only the builder calls that the project makes.
 * The options are kept on the popup; show() puts the popup over the activity's content.
 */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.CenterPopupView;

public class XPopup {

    public static class Builder {
        private boolean dismissOnTouchOutside = true;
        private boolean moveUpToKeyboard = true;
        private boolean hasStatusBar = true;
        private int navigationBarColor;

        public Builder(Context context) {
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            dismissOnTouchOutside = dismiss;
            return this;
        }

        public Builder moveUpToKeyboard(boolean moveUp) {
            moveUpToKeyboard = moveUp;
            return this;
        }

        public Builder hasStatusBar(boolean has) {
            hasStatusBar = has;
            return this;
        }

        public Builder navigationBarColor(int color) {
            navigationBarColor = color;
            return this;
        }

        public CenterPopupView asCustom(CenterPopupView popup) {
            popup.dismissOnTouchOutside = dismissOnTouchOutside;
            popup.moveUpToKeyboard = moveUpToKeyboard;
            popup.hasStatusBar = hasStatusBar;
            popup.navigationBarColor = navigationBarColor;
            return popup;
        }
    }
}
