/*
 * Shows the seek position and the total duration as centered white text, each formatted by
 * TimeUtils.time2String and joined by " / ".
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.widgets.layer;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.volc.vod.scenekit.ui.video.layer.base.AnimateLayer;
import com.bytedance.volc.vod.scenekit.utils.TimeUtils;

/**
 * 拖动进度条时在画面中间显示「当前时间 / 总时长」，松手后消失。
 */
public class DramaTimeProgressDialogLayer extends AnimateLayer {

    @Override
    public String tag() {
        return "drama_time_progress_dialog";
    }

    @Override
    protected View createView(@NonNull ViewGroup parent) {
        TextView text = new TextView(parent.getContext());
        text.setTextColor(Color.WHITE);
        text.setTextSize(20);
        // FrameLayout.LayoutParams carries Gravity.CENTER, which centers the text when the parent
        // is a FrameLayout.
        text.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return text;
    }

    /** 显示拖动到的位置（毫秒） */
    public void showProgress(long position, long duration) {
        show();
        // The instanceof check skips the text update when getView() is null or is not the TextView
        // built in createView.
        if (getView() instanceof TextView) {
            ((TextView) getView()).setText(TimeUtils.time2String(position) + " / " + TimeUtils.time2String(duration));
        }
    }
}
