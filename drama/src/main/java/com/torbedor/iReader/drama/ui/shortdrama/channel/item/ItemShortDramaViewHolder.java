/*
 * Binds one short-drama entry from a channel list into a card row. bind fills the cover, title,
 * tag line, follower count and corner badge from the item's DramaInfo. It also wires a click that
 * reports the tap and opens the drama player. bind keeps the item and its adapter position in
 * fields, so attachedToWindow can later pass them to the channel view model along with the index
 * given at construction. onThemeChanged recolors only the card background, the title text and the
 * label text, reading dark mode from ThemeManager.
 */
package com.torbedor.iReader.drama.ui.shortdrama.channel.item;

import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item;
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
import com.torbedor.iReader.drama.ui.shortdrama.channel.viewmodel.ShortDramaChannelViewModel;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.Util;

/**
 * Child views are looked up once in the constructor, so each rebind only updates their content and
 * colors.
 */
public class ItemShortDramaViewHolder extends RecyclerView.ViewHolder implements OnThemeChangedListener {
    /**
     * Last item passed to bind; attachedToWindow forwards it unchanged, and it stays null until
     * the first non-null bind.
     */
    private Item data;
    private TextView mCollectionCount;
    private ShapeableImageView mCover;
    /**
     * Fixed at construction and passed as the first argument of handleDramaExportEvent; rebinding
     * never changes it.
     */
    private int mIndex;
    private TextView mLabel;
    /**
     * Adapter position recorded by the latest bind call, not read from RecyclerView again, so it
     * is only as current as that call.
     */
    private int position;
    private TextView mTitle;
    private TextView mTopLabel;
    private ShortDramaChannelViewModel viewModel;

    /**
     * Each id must exist in itemView's layout; otherwise findViewById returns null for that field,
     * and bind fails when it touches that view.
     */
    public ItemShortDramaViewHolder(@NonNull View itemView, int index, ShortDramaChannelViewModel viewModel) {
        super(itemView);
        mIndex = index;
        this.viewModel = viewModel;
        mCover = itemView.findViewById(R.id.cover);
        mTopLabel = itemView.findViewById(R.id.top_label);
        mCollectionCount = itemView.findViewById(R.id.collection_count);
        mTitle = itemView.findViewById(R.id.title);
        mLabel = itemView.findViewById(R.id.label);
    }

    /**
     * The hot and normal badges differ only in their two colors; both pass the same two dp sizes,
     * 8 and 6, converted to pixels.
     */
    private GradientDrawable getDrawableShape(boolean isHot) {
        if (isHot) {
            return ShortDramaUtilKt.createShape(Color.parseColor("#FF4359"),
                    Color.parseColor("#F29A53"), Util.dipToPixel2(8.0F), Util.dipToPixel2(6.0F));
        } else {
            return ShortDramaUtilKt.createShape(Color.parseColor("#01AE83"),
                    Color.parseColor("#4FBD40"), Util.dipToPixel2(8.0F), Util.dipToPixel2(6.0F));
        }
    }

    /**
     * Meant to run after bind; calling it before any bind sends a null item and position 0 to the
     * view model.
     */
    public void attachedToWindow() {
        viewModel.handleDramaExportEvent(mIndex, position, data);
    }

    /**
     * A null item returns at once and leaves the previous content and listener in place. Any other
     * item is cast to DramaChannelInfo without a check, so a different Item type throws
     * ClassCastException.
     */
    public void bind(Item item, int position) {
        if (item == null) {
            return;
        }
        data = item;
        this.position = position;

        // Theme is read once here and drives the background, title and label colors below.
        boolean night = ThemeManager.getInstance().isDarkTheme();

        DramaInfo dramaInfo = ((DramaChannelInfo) item).getDramaInfo();

        // Each bind installs a new listener that captures this call's position and item, so a
        // recycled row reports and opens the drama it currently shows.
        MView.clickWithTriggerJava(itemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reported position is 1-based: the row bound with position 1 is sent as 2.
                ShortDramaSensorUtilsKt
                        .clickShortDramaChannelContent(position + 1, dramaInfo.getDramaTitle(),
                                dramaInfo.getDramaId(),
                                "列表");

                // The item is turned into DramaPlayInfo at tap time, and playback opens in the
                // activity that PluginRely reports as current.
                DramaDetailVideoFragment
                        .playDrama(DramaPlayInfo.fromShortDrama(((DramaChannelInfo) item)),
                                PluginRely.getCurrActivity(), false,
                                "剧场页",
                                "freq", "ch_drama");
            }
        });

        int bgColor = ContextCompat.getColor(itemView.getContext(),
                night ? R.color.short_drama_banner_bg_dark : R.color.short_drama_banner_bg);
        // The background is rebuilt on every bind so the theme read above takes effect;
        // onThemeChanged repeats this step when the theme switches without a rebind.
        itemView
                .setBackground(ShortDramaUtilKt.getShapeRoundBg(0, 0, Util.dipToPixel2(8), bgColor));
        // The outline is computed from the view's size each time it is requested, so the 8 dp
        // corners follow the cover's measured width and height.
        mCover.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), Util.dipToPixel2(8));
            }
        });
        // Without this flag the outline only shapes shadows; with it, the loaded image is clipped
        // to the rounded rectangle.
        mCover.setClipToOutline(true);
        // setForeground on an arbitrary View needs API 23, so older devices show the cover without
        // the thin translucent border overlay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mCover.setForeground(ShortDramaUtilKt
                    .getShapeRoundBg(Util.dipToPixel2(0.5f), Color.parseColor("#1A000000"),
                            Util.dipToPixel2(8), 0));
        }
        // The same drawable shows while loading and on failure; centerCrop fills the cover bounds
        // by cropping the image.
        Glide.with(itemView.getContext()).load(dramaInfo.getCover())
                .placeholder(R.drawable.ic_drama_channel_placeholder)
                .error(R.drawable.ic_drama_channel_placeholder)
                .centerCrop()
                .into(mCover);
        int titleColor = ContextCompat.getColor(itemView.getContext(),
                night ? R.color.short_drama_list_title_dark : R.color.short_drama_list_title);
        mTitle.setTextColor(titleColor);
        mTitle.setText(dramaInfo.getDramaTitle());

        int labelColor = ContextCompat.getColor(itemView.getContext(),
                night ? R.color.short_drama_list_label_dark : R.color.short_drama_list_label);
        mLabel.setTextColor(labelColor);
        String label = dramaInfo.getSpliceContentTag();
        // getSpliceContentTag never returns null, only an empty string when there are no content
        // tags, so isEmpty is enough here.
        if (label.isEmpty()) {
            mLabel.setVisibility(View.GONE);
        } else {
            mLabel.setVisibility(View.VISIBLE);
            mLabel.setText(label);
        }

        String collectCount = dramaInfo.getChasingContent();
        // getChasingContent returns an empty string when collects is zero or below, which hides
        // the follower count.
        if (TextUtils.isEmpty(collectCount)) {
            mCollectionCount.setVisibility(View.GONE);
        } else {
            mCollectionCount.setVisibility(View.VISIBLE);
            mCollectionCount.setText(collectCount);
        }

        String topLabel = dramaInfo.getTag();
        // An empty or null tag hides the badge and also clears its background, so a recycled row
        // drops the previous drama's badge shape.
        if (TextUtils.isEmpty(topLabel)) {
            mTopLabel.setVisibility(View.GONE);
            mTopLabel.setBackground(null);
        } else {
            mTopLabel.setVisibility(View.VISIBLE);
            mTopLabel.setText(topLabel);
            // isHot is true only for one fixed tag string; any other non-empty tag gets the second
            // color pair.
            mTopLabel.setBackground(getDrawableShape(dramaInfo.isHot()));
        }
    }

    /**
     * The passed flag is not read; the current mode comes from ThemeManager. The badge, the cover
     * and the texts set by bind keep their content.
     */
    @Override
    public void onThemeChanged(boolean isDarkTheme) {
        boolean night = ThemeManager.getInstance().isDarkTheme();
        int bgColor = ContextCompat.getColor(itemView.getContext(),
                night ? R.color.short_drama_banner_bg_dark : R.color.short_drama_banner_bg);
        itemView.setBackground(ShortDramaUtilKt
                .getShapeRoundBg(0, 0, UIUtils.dip2Px(itemView.getContext(), 8.0F),
                        bgColor));

        int titleColor = ContextCompat.getColor(itemView.getContext(),
                night ? R.color.short_drama_list_title_dark : R.color.short_drama_list_title);
        mTitle.setTextColor(titleColor);

        int labelColor = ContextCompat.getColor(itemView.getContext(),
                night ? R.color.short_drama_list_label_dark : R.color.short_drama_list_label);
        mLabel.setTextColor(labelColor);
    }
}
