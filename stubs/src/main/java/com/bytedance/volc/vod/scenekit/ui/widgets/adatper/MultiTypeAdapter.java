/*
 * Stand-in for the video scene kit's MultiTypeAdapter: a RecyclerView adapter over a List<Item> whose view
 * types are the items' itemType(), with holders made by a ViewHolder.Factory.
 */
package com.bytedance.volc.vod.scenekit.ui.widgets.adatper;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MultiTypeAdapter extends RecyclerView.Adapter<ViewHolder> {
    private final ViewHolder.Factory mFactory;
    private final List<Item> mItems = new ArrayList<>();

    public MultiTypeAdapter(ViewHolder.Factory factory) {
        mFactory = factory;
    }

    public List<Item> getItems() { return new ArrayList<>(mItems); }

    public Item getItem(int position) {
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    public void setItems(List<? extends Item> items) {
        mItems.clear();
        if (items != null) mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void appendItems(List<? extends Item> items) {
        if (items == null || items.isEmpty()) return;
        mItems.addAll(items);
        notifyItemRangeInserted(mItems.size() - items.size(), items.size());
    }

    public void insertItem(int position, Item item) {
        position = Math.max(0, Math.min(position, mItems.size()));
        mItems.add(position, item);
        notifyItemInserted(position);
    }

    public void deleteItem(int position) {
        if (position < 0 || position >= mItems.size()) return;
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    public void replaceItem(int position, Item item) {
        if (position < 0 || position >= mItems.size()) return;
        mItems.set(position, item);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() { return mItems.size(); }

    @Override
    public int getItemViewType(int position) { return mItems.get(position).itemType(); }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return mFactory.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) { holder.bind(mItems, position); }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) { holder.onViewAttachedToWindow(); }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) { holder.onViewDetachedFromWindow(); }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) { holder.onViewRecycled(); }
}
