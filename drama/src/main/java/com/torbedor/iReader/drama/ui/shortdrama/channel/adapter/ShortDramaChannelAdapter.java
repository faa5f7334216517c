/*
 * Backs a RecyclerView of channel drama items. Every row uses the same layout and an
 * ItemShortDramaViewHolder built with this channel's index and the shared view model, and bind
 * receives the item and its position. The items live in one list owned by the adapter: setItems
 * replaces its contents without notifying, while appendItems notifies.
 */
package com.torbedor.iReader.drama.ui.shortdrama.channel.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item;
import com.torbedor.iReader.drama.R;
import com.torbedor.iReader.drama.ui.shortdrama.channel.item.ItemShortDramaViewHolder;
import com.torbedor.iReader.drama.ui.shortdrama.channel.viewmodel.ShortDramaChannelViewModel;

import java.util.ArrayList;
import java.util.List;

public class ShortDramaChannelAdapter extends RecyclerView.Adapter<ItemShortDramaViewHolder> {

    private int mIndex;
    private final List<Item> mItems = new ArrayList<>();

    private ShortDramaChannelViewModel viewModel;

    public ShortDramaChannelAdapter(int index, ShortDramaChannelViewModel viewModel) {
        mIndex = index;
        this.viewModel = viewModel;
    }

    @NonNull
    @Override
    public ItemShortDramaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_short_drama_channel_layout, parent, false);
        ItemShortDramaViewHolder viewHolder = new ItemShortDramaViewHolder(view, mIndex, viewModel);
        // The holder is stored as its own item view's tag, so code holding only the view can get
        // back to it.
        viewHolder.itemView.setTag(viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemShortDramaViewHolder holder, int position) {
        holder.bind(mItems.get(position), position);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ItemShortDramaViewHolder holder) {
        attachedToWindow(holder);
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Forwards the attach to the holder so it can react when its row appears; subclasses can
     * override this step.
     */
    protected void attachedToWindow(@NonNull ItemShortDramaViewHolder holder) {
        holder.attachedToWindow();
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public Item getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Returns the live backing list, so changes made through it send no adapter notifications.
     */
    public List<Item> getItems() {
        return mItems;
    }

    /**
     * Copies the given entries but sends no notification; the caller must notify the RecyclerView
     * afterwards.
     */
    public void setItems(List<Item> data) {
        mItems.clear();
        mItems.addAll(data);
    }

    public void appendItems(List<Item> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        // With 10 items and 5 appended, rows 10 to 14 are announced as inserted. When the list was
        // empty, a full refresh is used instead.
        int postStart = mItems.size();
        mItems.addAll(data);
        if (postStart > 0) {
            notifyItemRangeInserted(postStart, data.size());
        } else {
            notifyDataSetChanged();
        }
    }
}
