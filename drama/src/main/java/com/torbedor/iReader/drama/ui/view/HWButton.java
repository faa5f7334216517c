/*
 * Button that applies a medium-weight Chinese font through HWRely once, at construction. Every
 * constructor funnels into the three-argument one, so the font is always set. The measure and
 * press overrides only call the superclass.
 */
package com.torbedor.iReader.drama.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.huawei.HWRely;

public class HWButton extends Button {

    public HWButton(Context context) {
        this(context, null);
    }

    public HWButton(Context context, AttributeSet attrs) {
        // Passing the platform buttonStyle attribute keeps the standard button look when no style
        // is given.
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public HWButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        HWRely.setHwChineseMediumFonts(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
    }

}
