/*
 * Stand-in for the video scene kit's tips layer: a short text at the top, shown by showTips and faded out
 * after AUTO_DISMISS_MS; nothing shows it by itself.
 */
package com.bytedance.volc.vod.scenekit.ui.video.layer;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.volc.vod.scenekit.ui.video.layer.base.AnimateLayer;

public class TipsLayer extends AnimateLayer {

    @Override
    public String tag() { return "tips"; }

    @Override
    protected View createView(ViewGroup parent) {
        TextView text = new TextView(parent.getContext());
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(0x99000000);
        text.setLayoutParams(new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER_HORIZONTAL | Gravity.TOP));
        return text;
    }

    public void showTips(CharSequence tips) {
        animateShow(true);
        if (getView() != null) ((TextView) getView()).setText(tips);
    }
}
