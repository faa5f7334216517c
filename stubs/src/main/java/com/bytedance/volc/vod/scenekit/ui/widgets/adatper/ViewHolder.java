/*
 * Stand-in for the video scene kit's list ViewHolder: binds the item at a position of a List<Item>, takes
 * ViewHolderAction codes from the pager and hears the adapter's attach, detach and recycle calls.
 */
package com.bytedance.volc.vod.scenekit.ui.widgets.adatper;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class ViewHolder extends RecyclerView.ViewHolder {

    public interface Factory {
        @NonNull
        ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType);
    }

    public ViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bind(List<Item> items, int position);

    public abstract Item getBindingItem();

    /** A ViewHolderAction code with its data; nothing by default. */
    public void executeAction(int action, @Nullable Object data) {}

    public boolean isPaused() { return false; }

    public boolean onBackPressed() { return false; }

    public void onViewAttachedToWindow() {}

    public void onViewDetachedFromWindow() {}

    public void onViewRecycled() {}
}
