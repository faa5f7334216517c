/*
 * Shows a row of selectable label chips. setItems copies the labels and refreshes,
 * onBindViewHolder hands each label and its position to its holder, and a tap reports that
 * position through OnItemViewListener. Each label's isSelect flag drives the selector background
 * state, a medium typeface and the text color. Holders also implement OnThemeChangedListener, so
 * colors can be redone for the current theme without rebinding.
 */
package com.torbedor.iReader.drama.ui.shortdrama.channel.adapter;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.iReader.drama.R;
import com.torbedor.iReader.drama.ui.shortdrama.channel.model.ShortDramaChannelInfo;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class ShortDramaLabelAdapter extends RecyclerView.Adapter<ShortDramaLabelAdapter.ViewHolder> {

    private OnItemViewListener mOnItemViewListener;

    public interface OnItemViewListener {
        void onItemClick( int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements OnThemeChangedListener {
        public TextView tvLabel;
        /**
         * Captured when the holder is created, so setOnItemViewListener must be called before the
         * list creates holders; holders made earlier keep the earlier listener, which may be null.
         */
        public OnItemViewListener listener;
        public ViewHolder(@NonNull View itemView, OnItemViewListener listener) {
            super(itemView);
            this.listener = listener;
            tvLabel = itemView.findViewById(R.id.label_name);
        }

        /**
         * The click listener captures the position passed here, so it reports the position at bind
         * time; a fresh bind is needed when items move.
         */
        void bindSource (int position, final ShortDramaChannelInfo.ShortDramaDataInfo.ShortDramaLabelInfo shortDramaLabelInfo) {
            boolean isDarkTheme = ThemeManager.getInstance().isDarkTheme();
            Drawable back = ContextCompat.getDrawable(
                    itemView.getContext(), isDarkTheme ? R.drawable.selector_drama_label_dark : R.drawable.selector_drama_label);
            tvLabel.setBackground(back);
            tvLabel.setText(shortDramaLabelInfo.getLabelName());

            // Selected state is set first because the typeface and text color below read it back
            // from the view.
            tvLabel.setSelected(shortDramaLabelInfo.isSelect());
            tvLabel.setTypeface(tvLabel.isSelected()
                    ? Typeface.create("sans-serif-medium", Typeface.NORMAL) : Typeface.DEFAULT);
            int color = ContextCompat.getColor(itemView.getContext(),
                    isDarkTheme ? R.color.short_drama_label_select_dark : R.color.short_drama_label_select);
            int selectedColor = ContextCompat.getColor(itemView.getContext(), R.color.short_drama_label_selected);
            tvLabel.setTextColor(tvLabel.isSelected() ? selectedColor : color);
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            });
        }

        @Override
        public void onThemeChanged(boolean isChange) {
            boolean isDarkTheme = ThemeManager.getInstance().isDarkTheme();
            Drawable back = ContextCompat.getDrawable(
                    itemView.getContext(), isDarkTheme ? R.drawable.selector_drama_label_dark : R.drawable.selector_drama_label);
            tvLabel.setBackground(back);

            int color = ContextCompat.getColor(itemView.getContext(),
                    isDarkTheme ? R.color.short_drama_label_select_dark : R.color.short_drama_label_select);
            int selectedColor = ContextCompat.getColor(itemView.getContext(), R.color.short_drama_label_selected);
            tvLabel.setTextColor(tvLabel.isSelected() ? selectedColor : color);
        }
    }

    /**
     * Owned by the adapter; setItems copies entries into it rather than keeping the caller's list.
     */
    private List<ShortDramaChannelInfo.ShortDramaDataInfo.ShortDramaLabelInfo> mItems = new ArrayList<>();

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_label_item_layout, parent, false), mOnItemViewListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ShortDramaLabelAdapter.ViewHolder holder, int position) {
        holder.bindSource(position, mItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public ShortDramaChannelInfo.ShortDramaDataInfo.ShortDramaLabelInfo getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Returns the live list, so edits made through it are not announced to the RecyclerView.
     */
    public List<ShortDramaChannelInfo.ShortDramaDataInfo.ShortDramaLabelInfo> getItems() {
        return mItems;
    }

    public void setItems( List<ShortDramaChannelInfo.ShortDramaDataInfo.ShortDramaLabelInfo> data) {
        mItems.clear();
        mItems.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Affects only holders created after this call, since each holder copies the listener in its
     * constructor.
     */
    public void setOnItemViewListener(OnItemViewListener onItemListener) {
        this.mOnItemViewListener = onItemListener;
    }

}
