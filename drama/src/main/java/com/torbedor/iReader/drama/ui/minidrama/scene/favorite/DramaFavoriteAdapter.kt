/*
 * Grid adapter in which adapter position equals list index plus one, because position 0 is the
 * find entry. Selection is a set of dramaId values, so it does not depend on row positions. The
 * select, toggle and clear methods rebind rows and then report the count and the all-selected flag
 * through onSelectionChanged, while exitEditMode clears it without reporting. Click handlers look
 * up their item from bindingAdapterPosition at tap time, not at bind time.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.favorite

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.torbedor.iReader.drama.R
import com.torbedor.iReader.drama.data.remote.model.drama.DramaInfo

/**
 * 书架追剧网格的 Adapter
 *
 * - 第 0 位固定为"去剧场找剧"入口，其后是追剧卡片（所以剧数 = itemCount - 1）
 * - 编辑模式：卡片显示勾选框，点击切换选中；入口格不响应
 * - 卡片进入屏幕时回调 [onItemExposed]，去重由埋点侧负责
 *
 * @param onSelectionChanged 选中变化：(选中数, 是否全选)
 */
class DramaFavoriteAdapter(
    private val onItemClick: (DramaInfo) -> Unit,
    private val onItemLongClick: (DramaInfo) -> Unit,
    private val onFirstItemClick: () -> Unit,
    private val onSelectionChanged: (Int, Boolean) -> Unit,
    private val onItemExposed: (DramaInfo) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Item i of this list is shown at adapter position i + 1.
     */
    private val items = ArrayList<DramaInfo>()

    /** 编辑模式下选中的 dramaId */
    private val selectedIds = LinkedHashSet<String>()

    /**
     * Read by both holders while binding and at click time, so switching it needs a full rebind.
     */
    private var editMode = false

    fun getItems(): List<DramaInfo> = items

    /** 替换全部数据；编辑模式下只保留仍在列表中的选中项 */
    fun setItems(list: List<DramaInfo>) {
        items.clear()
        items.addAll(list)
        if (editMode) {
            // Drops ids that left the list, e.g. selected {a, b} with new list [b, c] leaves {b},
            // reported as (1, false).
            selectedIds.retainAll(items.map { it.dramaId }.toSet())
            dispatchSelectionChanged()
        }
        notifyDataSetChanged()
    }

    /** 追加下一页 */
    fun appendItems(list: List<DramaInfo>) {
        if (list.isEmpty()) return
        // Plus one for the entry cell, e.g. with 10 items the new rows start at position 11.
        val start = items.size + 1
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
        // New rows start unselected, so the all-selected flag may turn false and is reported
        // again.
        if (editMode) dispatchSelectionChanged()
    }

    fun isEditMode(): Boolean = editMode

    /** 进入编辑模式，[firstSelectDramaId] 不为空时预先选中该剧 */
    fun enterEditMode(firstSelectDramaId: String?) {
        editMode = true
        selectedIds.clear()
        // Only an id present in the list is preselected, keeping the count consistent with the
        // rows.
        if (firstSelectDramaId != null && items.any { it.dramaId == firstSelectDramaId }) {
            selectedIds.add(firstSelectDramaId)
        }
        notifyDataSetChanged()
        dispatchSelectionChanged()
    }

    fun exitEditMode() {
        editMode = false
        // Clears the selection without calling onSelectionChanged.
        selectedIds.clear()
        notifyDataSetChanged()
    }

    fun getSelectedCount(): Int = selectedIds.size

    /** 选中 id 的快照，之后的选择变化不影响它 */
    fun getSelectedIds(): Set<String> = LinkedHashSet(selectedIds)

    /**
     * An empty list never counts as all selected.
     */
    fun isAllSelected(): Boolean = items.isNotEmpty() && items.all { it.dramaId in selectedIds }

    fun selectAll() {
        items.forEach { selectedIds.add(it.dramaId) }
        notifyDataSetChanged()
        dispatchSelectionChanged()
    }

    fun deselectAll() {
        selectedIds.clear()
        notifyDataSetChanged()
        dispatchSelectionChanged()
    }

    private fun toggleSelect(item: DramaInfo, position: Int) {
        // remove returns false when the id was absent, so this one call decides between
        // deselecting and selecting.
        if (!selectedIds.remove(item.dramaId)) selectedIds.add(item.dramaId)
        // position is already the adapter position, so only that card rebinds.
        notifyItemChanged(position)
        dispatchSelectionChanged()
    }

    private fun dispatchSelectionChanged() {
        onSelectionChanged(selectedIds.size, isAllSelected())
    }

    /**
     * The entry cell is present even when there are no dramas.
     */
    override fun getItemCount(): Int = items.size + 1

    override fun getItemViewType(position: Int): Int = if (position == 0) TYPE_FIND else TYPE_DRAMA

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_FIND) {
            FindViewHolder(inflater.inflate(R.layout.item_drama_favorite_find, parent, false))
        } else {
            DramaViewHolder(inflater.inflate(R.layout.item_drama_favorite, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FindViewHolder -> holder.bind()
            is DramaViewHolder -> holder.bind(items[position - 1])
        }
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // 卡片曝光
        val position = holder.bindingAdapterPosition
        // The range check skips the entry cell and NO_POSITION (-1). This runs on every attach, so
        // a card scrolled back into view is reported again.
        if (holder is DramaViewHolder && position in 1..items.size) {
            onItemExposed(items[position - 1])
        }
    }

    /** "去剧场找剧"入口格 */
    inner class FindViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvFindDrama: TextView = itemView.findViewById<TextView>(R.id.tv_find_drama)!!

        init {
            // editMode is checked at tap time, so the entry ignores taps in edit mode even before
            // it is rebound.
            itemView.setOnClickListener { if (!editMode) onFirstItemClick() }
        }

        fun bind() {
            // 编辑模式下入口置灰
            itemView.alpha = if (editMode) 0.4f else 1f
            tvFindDrama.setTextColor(ContextCompat.getColor(itemView.context, R.color.drama_color_99000000))
        }
    }

    /** 追剧卡片：封面、剧名、编辑模式下的勾选框 */
    inner class DramaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivCover: ImageView = itemView.findViewById<ImageView>(R.id.iv_cover)!!
        private val ivCheck: ImageView = itemView.findViewById<ImageView>(R.id.iv_check)!!
        private val tvTitle: TextView = itemView.findViewById<TextView>(R.id.tv_title)!!

        init {
            itemView.setOnClickListener {
                val position = bindingAdapterPosition
                // A stale or removed row gives a position outside the range, and the tap is
                // dropped.
                if (position !in 1..items.size) return@setOnClickListener
                val item = items[position - 1]
                if (editMode) toggleSelect(item, position) else onItemClick(item)
            }
            itemView.setOnLongClickListener {
                val position = bindingAdapterPosition
                // 编辑模式下长按不做处理（也不再触发点击）
                if (!editMode && position in 1..items.size) onItemLongClick(items[position - 1])
                // Returns true even when nothing was done, consuming the long press.
                true
            }
        }

        fun bind(item: DramaInfo) {
            tvTitle.text = item.dramaTitle
            tvTitle.setTextColor(ContextCompat.getColor(itemView.context, R.color.drama_color_E5000000))
            // The placeholder shows while loading and when the load fails; centerCrop fills the
            // cover view.
            Glide.with(itemView.context).load(item.coverUrl)
                .placeholder(R.drawable.ic_drama_channel_placeholder_small)
                .error(R.drawable.ic_drama_channel_placeholder_small)
                .centerCrop()
                .into(ivCover)
            // The check icon is derived from selectedIds here, which is why each selection change
            // must notify the adapter.
            if (editMode) {
                ivCheck.visibility = View.VISIBLE
                ivCheck.setImageResource(
                    if (item.dramaId in selectedIds) R.drawable.ic_drama_check_selected else R.drawable.ic_drama_check_normal
                )
            } else {
                ivCheck.visibility = View.GONE
            }
        }
    }

    companion object {
        private const val TYPE_FIND = 0
        private const val TYPE_DRAMA = 1
    }
}
