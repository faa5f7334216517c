/*
 * Binds one recommended-drama entry on the short-drama detail page. It casts the item to
 * DramaDetailInfo, gives the placeholder and the cover 8dp rounded corners, loads the cover with
 * Glide, and fills the title and the tag/episode label. On click, it passes the item's
 * EventSensorInfo fields and the drama title to clickShortDramaDetailContent with the source
 * "recommend". It then starts playback of the same item in the current activity. getBindingItem
 * returns null rather than the bound item.
 */
package com.torbedor.iReader.drama.ui.shortdrama.detail.item;

import android.graphics.Color;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item;
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.ViewHolder;
import com.google.android.material.imageview.ShapeableImageView;
import com.torbedor.iReader.drama.R;
import com.torbedor.iReader.drama.data.remote.model.drama.DramaPlayInfo;
import com.torbedor.iReader.drama.expand.MView;
import com.torbedor.iReader.drama.ui.minidrama.scene.detail.DramaDetailVideoFragment;
import com.torbedor.iReader.drama.ui.shortdrama.ShortDramaSensorUtilsKt;
import com.torbedor.iReader.drama.ui.shortdrama.ShortDramaUtilKt;
import com.torbedor.iReader.drama.ui.shortdrama.channel.model.DramaInfo;
import com.torbedor.iReader.drama.ui.shortdrama.detail.model.DramaDetailInfo;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.Util;

import java.util.List;

public class ItemShortDramaDetailViewHolder extends ViewHolder {
    private TextView mTitle,mLabel;
    private ShapeableImageView mCover;
    private ImageView ivPlace;
    public ItemShortDramaDetailViewHolder(@NonNull View itemView) {
        super(itemView);
        ivPlace = itemView.findViewById(R.id.iv_place);
        mCover = itemView.findViewById(R.id.cover);
        mTitle = itemView.findViewById(R.id.title);
        mLabel = itemView.findViewById(R.id.label);
    }

    @Override
    public void bind(List<Item> items, int position) {
        Item item = items.get(position);
        // A null item returns before any view is touched, so the views keep whatever they showed
        // before.
        if (item == null){
            return;
        }
        // The cast requires that every item at this position is a DramaDetailInfo; any other Item
        // type throws ClassCastException.
        DramaDetailInfo detailInfo = (DramaDetailInfo) item;
        DramaInfo data = detailInfo.getDramaInfo();
        // Read once at bind time and captured by the click listener, so a click uses the values
        // from the last bind.
        DramaDetailInfo.EventSensorInfo eventSensorInfo = detailInfo.getEventSensorInfo();
        ivPlace.setBackground(ShortDramaUtilKt.getShapeRoundBg(0,0,Util.dipToPixel2(8),Color.parseColor("#E6FFFFFF")));
        // The outline reads the view's width and height when it is computed, so the 8dp rounding
        // follows the cover's current size; setClipToOutline then clips the image to it.
        mCover.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), Util.dipToPixel2(8));
            }
        });
        mCover.setClipToOutline(true);
        // View.setForeground exists only from API 23, so older devices get no 0.5dp border over
        // the cover.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mCover.setForeground(ShortDramaUtilKt.getShapeRoundBg(Util.dipToPixel2(0.5f),Color.parseColor("#1A000000"),
                    Util.dipToPixel2(8),0));
        }
        // The same placeholder drawable is shown while loading and when loading fails.
        Glide.with(itemView.getContext())
                .load(data.getCover())
                .placeholder(R.drawable.ic_drama_channel_placeholder)
                .error(R.drawable.ic_drama_channel_placeholder)
                .centerCrop()
                .into(mCover);
        mTitle.setText(data.getDramaTitle());
        mLabel.setText(data.getTagAndEpisode());
        MView.clickWithTriggerJava(itemView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShortDramaSensorUtilsKt.clickShortDramaDetailContent("recommend",eventSensorInfo.getDramaName(), eventSensorInfo.getDramaId(), eventSensorInfo.getEpisodeId(), eventSensorInfo.getEpisodeNum(), data.getDramaTitle());
                // The whole DramaDetailInfo item, not just its DramaInfo, is converted into the
                // play request.
                DramaDetailVideoFragment.playDrama(DramaPlayInfo.fromShortDrama(item), PluginRely.getCurrActivity(),false,"短剧详情页","dramadetail","");
            }
        });
    }

    /**
     * Returns null whatever has been bound.
     */
    @Override
    public Item getBindingItem() {
        return null;
    }
}
