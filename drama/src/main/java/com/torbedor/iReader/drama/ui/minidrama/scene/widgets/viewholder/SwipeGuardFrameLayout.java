package com.torbedor.iReader.drama.ui.minidrama.scene.widgets.viewholder;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.bytedance.volc.vod.scenekit.utils.UIUtils;

/**
 * 滑动守卫容器，拦截目标 view 附近的触摸事件
 * <p>
 * 原理：在 dispatchTouchEvent 中判断触摸点是否在目标 view 的上下 padding 区域内，
 * 如果是则通知父容器 requestDisallowInterceptTouchEvent(true)，
 * 阻止父容器拦截事件
 */
public class SwipeGuardFrameLayout extends FrameLayout {

    /**
     * 上下 padding 大小（dp）
     */
    private static final int GUARD_PADDING_DP = 10;

    private View mGuardTarget;

    public SwipeGuardFrameLayout(@NonNull Context context) {
        super(context);
    }

    /**
     * 设置需要保护的目标 view
     */
    public void setGuardTarget(View target) {
        this.mGuardTarget = target;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With no target set, events pass through unchanged.
        if (mGuardTarget != null) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                // The flag is set only on DOWN and holds for the whole gesture. The UP or CANCEL
                // below releases it, even if it was never set.
                if (isTouchInGuardZone(ev)) {
                    requestDisallowInterceptTouchEvent(true);
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断触摸点是否在目标 view 的保护区域内
     * 区域 = target 的 top - padding 到 bottom + padding
     */
    private boolean isTouchInGuardZone(MotionEvent ev) {
        // The padding is recomputed on each DOWN, so it follows the current display density.
        int padding = (int) UIUtils.dip2Px(getContext(), GUARD_PADDING_DP);

        // target 在 window 中的 Y 范围
        int[] targetLoc = new int[2];
        mGuardTarget.getLocationInWindow(targetLoc);
        int targetTop = targetLoc[1];
        int targetBottom = targetTop + mGuardTarget.getHeight();

        // self 在 window 中的偏移
        int[] selfLoc = new int[2];
        getLocationInWindow(selfLoc);

        // 触摸点在 window 中的 Y
        float rawY = ev.getY() + selfLoc[1];

        return rawY >= targetTop - padding && rawY <= targetBottom + padding;
    }
}
