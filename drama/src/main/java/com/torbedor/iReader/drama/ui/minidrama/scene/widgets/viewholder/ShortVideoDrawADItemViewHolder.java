/*
 * Shows one ad page inside a RecyclerView-backed pager. bind casts the item to DrawADItem, clears
 * the container, passes the item's ad id in a Bundle to the injected IAdPosManager, and attaches
 * the returned view so it fills the page. The page-invisible action and detach-from-window both
 * hand the hosting Activity, adapter position and bound item to the optional OnAdPageListener.
 * mItem is the shared state: bind sets it, and the callbacks and getBindingItem read it. The
 * manager must be set before bind, because mItem is recorded first and a later bind with the same
 * item returns early.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.widgets.viewholder;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.playerkit.utils.L;
import com.bytedance.volc.vod.scenekit.data.model.DrawADItem;
import com.bytedance.volc.vod.scenekit.ui.video.viewholder.ViewHolderAction;
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item;
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.ViewHolder;
import com.torbedor.iReader.module.idriver.ad.IAdPosManager;
import com.torbedor.iReader.tools.LOG;

import java.util.List;

/**
 * 广告页 ViewHolder
 * 使用 IAdPosManager 加载和渲染广告
 */
public class ShortVideoDrawADItemViewHolder extends ViewHolder {

    private static final String TAG = "ShortVideoDrawADItemVH";
    /**
     * Bundle key under which the ad id reaches IAdPosManager.getAdView.
     */
    private static final String PARAM_AD_ID = "param_ad_id";

    /**
     * The item view itself, cast in the constructor, so the inflated root must be a FrameLayout.
     */
    public final FrameLayout videoViewContainer;
    public DrawADItem mItem;

    @Nullable
    private IAdPosManager adPosManager;

    @Nullable
    private OnAdPageListener onAdPageListener;

    /**
     * Both callbacks fire only when an item is bound, the context is an Activity and the adapter
     * position is not negative.
     */
    public interface OnAdPageListener {
        void onAdPageDismiss(Activity activity, int position, Item item);

        void onAdPageInvisible(Activity activity, int position, Item item);
    }

    public ShortVideoDrawADItemViewHolder(@NonNull View itemView) {
        super(itemView);
        this.videoViewContainer = (FrameLayout) itemView;
        // Match-parent params make every ad page fill the pager, like a video page.
        this.videoViewContainer.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdPosManager(@Nullable IAdPosManager adPosManager) {
        this.adPosManager = adPosManager;
    }

    public void setOnAdPageListener(@Nullable OnAdPageListener onAdPageListener) {
        this.onAdPageListener = onAdPageListener;
    }

    @Override
    public void bind(List<Item> list, int position) {
        final DrawADItem item = (DrawADItem) list.get(position);
        // Same-instance check: rebinding the identical DrawADItem keeps the ad view already
        // attached instead of reloading it.
        if (mItem == item) return;
        mItem = item;

        // 清空之前的内容
        videoViewContainer.removeAllViews();

        if (adPosManager == null) {
            L.w(TAG, "bind", "IAdPosManager is null, cannot render ad");
            return;
        }

        // 获取 Activity
        Context context = videoViewContainer.getContext();
        // Only a context that is itself an Activity counts; a wrapped context yields null and
        // nothing is rendered.
        Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity == null) {
            L.w(TAG, "bind", "Activity is null");
            return;
        }

        // 解析 adId
        int adId;
        try {
            adId = item.adId;
        } catch (NumberFormatException e) {
            L.w(TAG, "bind", "invalid adId format", "adId=" + item.adId);
            return;
        }

        // 通过 IAdPosManager 获取广告 View
        Bundle adBundle = new Bundle();
        adBundle.putInt(PARAM_AD_ID, adId);
        View adView = adPosManager.getAdView(activity, adBundle);

        if (adView != null) {
            // 如果 adView 已经有 parent，先移除
            if (adView.getParent() instanceof ViewGroup) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            // A View can have only one parent and addView throws IllegalStateException otherwise,
            // so a cached ad view is first detached from its previous container.
            videoViewContainer.addView(adView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            L.d(TAG, "bind", "adView added", "adId=" + adId);
        } else {
            L.w(TAG, "bind", "getAdView returned null", "adId=" + adId);
        }
    }

    @Override
    public void executeAction(int action, @Nullable Object extra) {
        // Only the page-invisible action is handled here; all other actions go to the base
        // ViewHolder.
        if (action == ViewHolderAction.ACTION_VIEW_PAGER_ON_PAGE_INVISIBLE) {
            // 页面不可见时通知监听方
            if (mItem != null && onAdPageListener != null) {
                Context context = itemView.getContext();
                Activity activity = context instanceof Activity ? (Activity) context : null;
                if (null != activity) {
                    // getBindingAdapterPosition returns NO_POSITION (-1) while the holder is
                    // unbound or pending removal, and the callback is skipped then.
                    int position = getBindingAdapterPosition();
                    if (position >= 0) {
                        LOG.D(TAG, "executeAction:" + mItem.adId);
                        onAdPageListener.onAdPageInvisible(activity, position, mItem);
                    }
                }
            }
        } else {
            super.executeAction(action, extra);
        }
    }

    @Override
    public Item getBindingItem() {
        return mItem;
    }

    @Override
    public void onViewDetachedFromWindow() {
        // Runs the base detach first, then reports the dismissal with the same guards as the
        // invisible action.
        super.onViewDetachedFromWindow();
        if (mItem != null && onAdPageListener != null) {
            Context context = itemView.getContext();
            Activity activity = context instanceof Activity ? (Activity) context : null;
            if (null != activity) {
                int position = getBindingAdapterPosition();
                if (position >= 0) {
                    onAdPageListener.onAdPageDismiss(activity, position, mItem);
                    L.d(TAG, "onViewDetachedFromWindow:" + mItem.adId);
                }
            }
        }
    }
}
