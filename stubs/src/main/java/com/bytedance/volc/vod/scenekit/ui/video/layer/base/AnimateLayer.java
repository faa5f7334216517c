/*
 * Stand-in for the video scene kit's animated layer: fades in on animateShow (and out again after
 * AUTO_DISMISS_MS when asked), fades out on animateDismiss; show, hide and dismiss act at once.
 */
package com.bytedance.volc.vod.scenekit.ui.video.layer.base;

import android.view.View;

/**
 * show, hide and dismiss cancel any fade and pending auto-dismiss and reset alpha to 1, so an
 * interrupted fade never leaves the view half transparent.
 */
public abstract class AnimateLayer extends BaseLayer {
    public static final long ANIMATION_MS = 200;
    public static final long AUTO_DISMISS_MS = 3000;

    private final Runnable mAutoDismiss = this::animateDismiss;

    public void animateShow(boolean autoDismiss) {
        show();
        View view = getView();
        if (view == null) return;
        view.animate().cancel();
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(ANIMATION_MS).start();
        if (autoDismiss) view.postDelayed(mAutoDismiss, AUTO_DISMISS_MS);
    }

    public void animateDismiss() {
        View view = getView();
        if (view == null || !isShowing()) return;
        view.removeCallbacks(mAutoDismiss);
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(ANIMATION_MS).withEndAction(this::dismiss).start();
    }

    @Override
    public void show() {
        cancelAnimation();
        super.show();
    }

    @Override
    public void hide() {
        cancelAnimation();
        super.hide();
    }

    @Override
    public void dismiss() {
        cancelAnimation();
        super.dismiss();
    }

    private void cancelAnimation() {
        View view = getView();
        if (view == null) return;
        view.removeCallbacks(mAutoDismiss);
        view.animate().setListener(null).cancel();
        view.setAlpha(1f);
    }
}
