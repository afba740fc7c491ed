/*
 * Custom View that draws one line of text and, while started, animates it by invalidating itself
 * from onDraw. setBuilder supplies style codes and saves them as JSON. onDraw turns those codes
 * into a pixel size, speed and colour each frame, and offset carries the x position from one frame
 * to the next. The background colour is only forwarded to the listener.
 */
package com.example.baselibrary.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.example.baselibrary.utils.SPUtil;

/**
 * Draws the builder's message vertically centred and, while started, moves it each frame by the
 * builder's speed: toward the left, toward the right, or standing still in the middle.
 */
public class ScrollTextView extends View {
    public static final String SP_KEY_BUILDER = "sp_key_scrolltextview_builder";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Builder builder;
    private OnBgColorChange onBgColorChange;
    private boolean isStart;
    /**
     * NaN until the first draw, which centres the text; afterwards it holds the x of the last
     * drawn frame.
     */
    private float offset = Float.NaN;
    /**
     * customSize and customSpeed are read in setBuilder from sp_key_tv_size and sp_key_tv_speed,
     * defaulting to 0; later preference changes apply only at the next setBuilder.
     */
    private int customSize;
    private int customSpeed;

    public interface OnBgColorChange {
        void onBgColorChange(int bgColor);
    }

    /** Kept as JSON; the numbers are the codes of MainActivity's radio buttons. */
    public static class Builder {
        public String msg;
        /**
         * 0 scrolls left, 1 scrolls right and 2 holds the centre; any other code draws the text
         * centred once and never moves it.
         */
        public int scrollDirection = 0;
        /**
         * 3, 5 and 55 pick a sixth of the height, half of it or customSize; anything else picks a
         * third.
         */
        public int textSize = 4;
        /**
         * Pixels per frame: 6 gives 2, 8 gives 12, 9 gives customSpeed, and anything else gives 6.
         */
        public int scrollSpeed = 7;
        public int textColor = 10;
        public int bgColor = 11;
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Maps colour codes to hex strings for Color.parseColor; every unlisted code, 10 and 15
     * included, is white.
     */
    public String getColor(int code) {
        switch (code) {
            case 11: return "#000000";
            case 12: return "#FF0000";
            case 13: return "#FF00FF";
            case 14: return "#7CFC00";
            case 16: return "#FFFF00";
            case 17: return "#00FF00";
            case 18: return "#0000FF";
            case 19: return "#800080";
            case 20: return "#C71585";
            case 21: return "#03DAC5";
            default: return "#FFFFFF";
        }
    }

    public void setBuilder(Builder builder) {
        this.builder = builder;
        SPUtil sp = SPUtil.getInstance(getContext());
        customSize = (Integer) sp.getData("sp_key_tv_size", 0);
        customSpeed = (Integer) sp.getData("sp_key_tv_speed", 0);
        sp.setBean(SP_KEY_BUILDER, builder);
        invalidate();
    }

    public void setBgColor(int bgColor) {
        if (onBgColorChange != null) {
            onBgColorChange.onBgColorChange(bgColor);
        }
    }

    public void setOnBgColorChange(OnBgColorChange onBgColorChange) {
        this.onBgColorChange = onBgColorChange;
    }

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
        invalidate();
    }

    private float textSizePx() {
        switch (builder.textSize) {
            case 3: return getHeight() / 6f;
            case 5: return getHeight() / 2f;
            case 55: return customSize;
            default: return getHeight() / 3f;
        }
    }

    private float speedPx() {
        switch (builder.scrollSpeed) {
            case 6: return 2;
            case 8: return 12;
            case 9: return customSpeed;
            default: return 6;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (builder == null || builder.msg == null) {
            return;
        }
        paint.setColor(Color.parseColor(getColor(builder.textColor)));
        paint.setTextSize(textSizePx());
        float textWidth = paint.measureText(builder.msg);
        // A view 1000 wide with text 400 wide places the text at 300.
        if (builder.scrollDirection == 2 || Float.isNaN(offset)) {
            offset = (getWidth() - textWidth) / 2;
        }
        // Centres the glyph box: a height of 300, ascent -80 and descent 20 give a baseline of
        // 180.
        float baseline = (getHeight() - paint.ascent() - paint.descent()) / 2;
        canvas.drawText(builder.msg, offset, baseline, paint);
        if (!isStart) {
            return;
        }
        if (builder.scrollDirection == 0) {
            offset -= speedPx();
            // Text 400 wide jumps to getWidth() once offset drops below -400, so it re-enters from
            // the right.
            if (offset + textWidth < 0) {
                offset = getWidth();
            }
        } else if (builder.scrollDirection == 1) {
            offset += speedPx();
            if (offset > getWidth()) {
                offset = -textWidth;
            }
        }
        // Schedules the next frame, so speed counts per drawn frame, not per unit of time.
        invalidate();
    }
}
