/*
 * Builds list view holders by view type. Only ITEM_TYPE_RECOMMEND_DRAMA is handled: it inflates
 * the detail item layout into an ItemShortDramaDetailViewHolder. Every other type,
 * ITEM_TYPE_SHORT_DRAMA included, ends in an exception. The two string constants are declared here
 * but not read by this code.
 */
package com.torbedor.iReader.drama.ui.shortdrama;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.ViewHolder;
import com.torbedor.iReader.drama.R;
import com.torbedor.iReader.drama.ui.shortdrama.detail.item.ItemShortDramaDetailViewHolder;

public class ShortDramaChannelFactory implements  ViewHolder.Factory{


    @Override
    public @NonNull ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder viewHolder;
        switch (viewType) {
            case ITEM_TYPE_RECOMMEND_DRAMA:
                // Inflates with attachToRoot false so that the parent adds the view itself. The
                // tag set on the item view below is this inflated view.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_short_drama_detail_layout, parent, false);
                viewHolder = new ItemShortDramaDetailViewHolder(view);
                viewHolder.itemView.setTag(view);
                break;
            // ITEM_TYPE_SHORT_DRAMA falls through to default, so asking for it throws
            // IllegalArgumentException just as an unknown type does.
            case ITEM_TYPE_SHORT_DRAMA:
            default:
                throw new IllegalArgumentException("unsupported type!");
        }
        return viewHolder;
    }

    public static final String TYPE_BANNER = "ly-style110";
    public static final String TYPE_LABEL = "ly-style111";

    public static final int ITEM_TYPE_SHORT_DRAMA = 10002;
    public static final int ITEM_TYPE_RECOMMEND_DRAMA = 10003;

}
