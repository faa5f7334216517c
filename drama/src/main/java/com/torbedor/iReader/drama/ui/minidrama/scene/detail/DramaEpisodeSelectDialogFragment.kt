/*
 * Shows the episodes of the drama held by the active DramaDetailViewModel as a six-column grid in
 * a bottom sheet. onViewCreated copies the episode list and the current item from the view model
 * once, and the inner adapter reads only those copies. A tap sends the item through
 * onEpisodeSelected and then dismisses. onDestroyView calls onEpisodeSelectDialogDismissed each
 * time the view is destroyed, so on the tap path the selection reaches the view model first.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.detail

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.volc.vod.scenekit.data.model.VideoItem
import com.bytedance.volc.vod.scenekit.ui.base.BaseBottomDialogFragment
import com.bytedance.volc.vod.scenekit.ui.widgets.adatper.Item
import com.torbedor.iReader.drama.R
import com.torbedor.iReader.drama.data.remote.model.base.BaseVideo
import com.torbedor.iReader.drama.data.remote.model.drama.EpisodeVideo

/**
 * 选集面板：当前剧的全部剧集，点击某集后交给 ViewModel（onEpisodeSelected），关闭时通知
 * onEpisodeSelectDialogDismissed，由播放页跳到所选剧集。
 */
class DramaEpisodeSelectDialogFragment : BaseBottomDialogFragment() {

    /**
     * Snapshot taken in onViewCreated; later changes in the view model are not seen while the
     * sheet is open.
     */
    private var items: List<Item> = emptyList()
    private var currentItem: Item? = null

    override fun getLayoutResId(): Int = R.layout.vevod_mini_drama_episode_select_dialog_fragment

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no active view model the grid is empty, and the title falls back to items.size,
        // which is then 0.
        val dramaItem = DramaDetailViewModel.getActiveInstance()?.getCurrentDramaItem()
        items = dramaItem?.episodeVideoItems ?: emptyList()
        currentItem = dramaItem?.currentItem
        // The title count can exceed the grid size, e.g. 80 total episodes with 20 loaded items
        // gives a title of 80 over 20 cells.
        val total = dramaItem?.dramaInfo?.totalEpisodeNumber ?: items.size
        view.findViewById<TextView>(R.id.episodeSelectTitle)?.text =
            getString(R.string.vevod_mini_drama_video_detail_select_episode_number_desc, total)
        // Without the list view the adapter is never attached, but the title has already been set.
        val list = view.findViewById<RecyclerView>(R.id.episodeSelectList) ?: return
        list.layoutManager = GridLayoutManager(view.context, 6)
        list.adapter = EpisodeAdapter()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        DramaDetailViewModel.getActiveInstance()?.onEpisodeSelectDialogDismissed()
    }

    private fun onEpisodeClick(item: Item) {
        DramaDetailViewModel.getActiveInstance()?.onEpisodeSelected(item)
        dismiss()
    }

    private inner class EpisodeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // 48 dp in pixels, e.g. 144 px at density 3.
            val size = (parent.resources.displayMetrics.density * 48).toInt()
            val text = TextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
                gravity = Gravity.CENTER
                textSize = 15f
            }
            return object : RecyclerView.ViewHolder(text) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val episode = (item as? VideoItem)?.let { BaseVideo.get(it) as EpisodeVideo? }
            // Identity, not equality: only the exact instance the view model reports as current is
            // drawn bold and dark.
            val selected = item === currentItem
            (holder.itemView as TextView).apply {
                text = EpisodeVideo.getEpisodeNumber(episode).toString()
                setTypeface(null, if (selected) Typeface.BOLD else Typeface.NORMAL)
                setTextColor(ContextCompat.getColor(context, if (selected) R.color.vevod_black_90 else R.color.vevod_black_40))
                // Reset on each bind so a recycled cell reports the item it now shows.
                setOnClickListener { onEpisodeClick(item) }
            }
        }

        override fun getItemCount(): Int = items.size
    }
}
