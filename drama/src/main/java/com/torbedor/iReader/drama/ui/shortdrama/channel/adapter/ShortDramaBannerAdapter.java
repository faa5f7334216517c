/*
 * Pages a carousel of dramas for a ViewPager. setData stores the list, getCount follows its size,
 * and instantiateItem inflates one themed card per position, loads its cover through Glide and
 * wires a click that reports an analytics event and opens playback. Each page's view is both the
 * key object and the child added to the container, so isViewFromObject compares identity and
 * destroyItem removes that same view. Returning POSITION_NONE from getItemPosition makes the pager
 * drop and rebuild every page after notifyDataSetChanged, so data and theme colors are read again.
 */
package com.torbedor.iReader.drama.ui.shortdrama.channel.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bytedance.volc.vod.scenekit.utils.UIUtils;
import com.google.android.material.imageview.ShapeableImageView;
import com.torbedor.iReader.drama.R;
import com.torbedor.iReader.drama.data.remote.model.drama.DramaPlayInfo;
import com.torbedor.iReader.drama.expand.MView;
import com.torbedor.iReader.drama.ui.minidrama.scene.detail.DramaDetailVideoFragment;
import com.torbedor.iReader.drama.ui.shortdrama.ShortDramaSensorUtilsKt;
import com.torbedor.iReader.drama.ui.shortdrama.ShortDramaUtilKt;
import com.torbedor.iReader.drama.ui.shortdrama.channel.model.DramaChannelInfo;
import com.torbedor.iReader.drama.ui.shortdrama.channel.model.DramaInfo;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;

import java.util.List;

public class ShortDramaBannerAdapter extends PagerAdapter {

    private List<DramaChannelInfo> list;
    private Context mContext;

    public ShortDramaBannerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Picks the gradient behind the top tag: one color pair for hot dramas and another for the
     * rest, both passed the same 8dp and 6dp arguments to createShape.
     */
    private GradientDrawable getDrawableShape(boolean isHot) {
        if (isHot) {
            return  ShortDramaUtilKt.createShape(Color.parseColor("#FF4359"),
                 Color.parseColor("#F29A53"), Util.dipToPixel2(8f), Util.dipToPixel2(6f));
        } else {
            return  ShortDramaUtilKt.createShape(Color.parseColor("#01AE83"),
                 Color.parseColor("#4FBD40"), Util.dipToPixel2(8f), Util.dipToPixel2(6f));
        }
    }

    @Override
    public  @NonNull
    Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The theme is read once per page, so a page built before a theme switch keeps its colors
        // until it is instantiated again.
        boolean isDarkTheme = ThemeManager.getInstance().isDarkTheme();

        // The list must have been set through setData; while it is null, getCount is 0 and the
        // pager builds no pages.
        final DramaChannelInfo data = list.get(position);
        final DramaInfo dramaInfo = data.getDramaInfo();

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_banner_item_layout, container, false);

        ShapeableImageView cover = view.findViewById(R.id.cover);
        TextView title = view.findViewById(R.id.title);
        TextView topLabel = view.findViewById(R.id.top_label);
        TextView label = view.findViewById(R.id.label);
        TextView desc = view.findViewById(R.id.desc);

        int titleColor = ContextCompat.getColor(mContext,
                isDarkTheme ? R.color.short_drama_banner_title_dark : R.color.short_drama_banner_title);
        title.setTextColor(titleColor);
        title.setText(dramaInfo.getDramaTitle());

        int textColor = ContextCompat.getColor(mContext,
                isDarkTheme ? R.color.short_drama_banner_label_dark : R.color.short_drama_banner_label);
        String labelText = dramaInfo.getSpliceContentTag();
        label.setTextColor(textColor);
        // An empty spliced tag hides the label with GONE, so it takes no space in the card.
        if (labelText.isEmpty()) {
            label.setVisibility(View.GONE);
        } else {
            label.setVisibility(View.VISIBLE);
            label.setText(labelText);
        }
        desc.setTextColor(textColor);
        desc.setText(dramaInfo.getDescription());

        int itemBg = ContextCompat.getColor(mContext,
                isDarkTheme ? R.color.short_drama_banner_bg_dark : R.color.short_drama_banner_bg);
        view.setBackground(ShortDramaUtilKt.getShapeRoundBg(0, 0, UIUtils.dip2Px(mContext, 8), itemBg));

        // Clips the cover to 8dp rounded corners, the same radius as the card background; the
        // rectangle is taken from the view's current size each time the outline is requested.
        cover.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), Util.dipToPixel2(8));
            }
        });
        cover.setClipToOutline(true);
        // View.setForeground exists from API 23 (M), so older devices get no half-dp border
        // overlay on the cover.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            cover.setForeground(ShortDramaUtilKt.getShapeRoundBg(
                    Util.dipToPixel2(0.5f), Color.parseColor("#1A000000"), Util.dipToPixel2(8), 0));
        }
        // Placeholder and error use the same drawable, so a failed load looks the same as one
        // still pending.
        Glide.with(mContext)
                .load(dramaInfo.getCover())
                .placeholder(R.drawable.ic_drama_channel_placeholder)
                .error(R.drawable.ic_drama_channel_placeholder)
                .centerCrop()
                .into(cover);

        // With no tag the badge is hidden and its background cleared; otherwise its gradient
        // depends on isHot.
        if (TextUtils.isEmpty(dramaInfo.getTag())) {
            topLabel.setVisibility(View.GONE);
            topLabel.setBackground(null);
        } else {
            topLabel.setVisibility(View.VISIBLE);
            topLabel.setText(dramaInfo.getTag());
            topLabel.setBackground(getDrawableShape(dramaInfo.isHot()));
        }

        // On click, reports the page position and drama with a fixed source label, then plays the
        // drama from the current activity with fixed page and channel labels.
        MView.clickWithTriggerJava(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShortDramaSensorUtilsKt.clickShortDramaChannelContent(
                        position, dramaInfo.getDramaTitle(), dramaInfo.getDramaId(),"轮播");
                DramaDetailVideoFragment.playDrama(DramaPlayInfo.fromShortDrama(data),
                        PluginRely.getCurrActivity(), false,"剧场页", "freq","ch_drama");
            }
        });
        if (position == 1) {
            ShortDramaSensorUtilsKt.enterShortDramaChannelContent(
                    0, dramaInfo.getDramaTitle(), dramaInfo.getDramaId(), "轮播");
        }
        container.addView(view);
        return view;
    }

    /**
     * Only stores the reference; the pager shows the new list after notifyDataSetChanged is
     * called. Later changes to the same list object are seen by getCount.
     */
    public void setData(List<DramaChannelInfo> list) {
        this.list = list;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
