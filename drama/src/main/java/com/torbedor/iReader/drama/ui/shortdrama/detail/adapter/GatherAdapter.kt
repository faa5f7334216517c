/*
 * Shows episode ranges in a RecyclerView, one text label per NumberRange.range, and draws the
 * selected range brighter and bold. Its list replacement, click reporting and listener handling
 * match the episode list, but it has no animation. The listener is captured when each holder is
 * created, so set it before the list lays out.
 */
package com.torbedor.iReader.drama.ui.shortdrama.detail.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torbedor.iReader.drama.R
import com.torbedor.iReader.drama.ui.shortdrama.detail.model.NumberData

class GatherAdapter : RecyclerView.Adapter<GatherAdapter.ViewHolder>() {

    private val items = mutableListOf<NumberData.NumberRange>()

    private var onItemViewListener: OnItemViewListener? = null

    fun getItem(position: Int): NumberData.NumberRange {
        return items[position]
    }

    override fun getItemCount(): Int = items.size

    /**
     * Replaces the contents wholesale and calls notifyDataSetChanged. That keeps the positions
     * captured at bind time consistent with items.
     */
    fun setItems(episodes: List<NumberData.NumberRange>) {
        items.clear()
        items.addAll(episodes)
        notifyDataSetChanged()
    }

    fun setOnItemViewListener(onItemViewListener: OnItemViewListener?) {
        this.onItemViewListener = onItemViewListener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindSource(position, items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_gather_layout, parent, false), onItemViewListener
        )
    }

    class ViewHolder(itemView: View, listener: OnItemViewListener?) : RecyclerView.ViewHolder(itemView) {

        var tvGather: TextView = itemView.findViewById(R.id.tv_gather)!!

        var listener: OnItemViewListener? = null

        init {
            this.listener = listener
        }

        fun bindSource(position: Int, numberRange: NumberData.NumberRange) {
            tvGather.text = numberRange.range
            // Selection also sets the view's selected state. The text uses alpha 0xDB (about 86%
            // white) when selected and 0xA8 (about 66%) otherwise, with bold only for the selected
            // range.
            tvGather.isSelected = numberRange.isSelect
            tvGather.setTextColor(
                android.graphics.Color.parseColor(
                    if (numberRange.isSelect) "#DBFFFFFF" else "#A8FFFFFF"
                )
            )
            tvGather.typeface = Typeface.defaultFromStyle(
                if (numberRange.isSelect) Typeface.BOLD else Typeface.NORMAL
            )
            // The click reports the adapter position, and the listener maps it back through
            // getItem.
            itemView.setOnClickListener {
                listener?.onItemClick(position)
            }
        }
    }

    interface OnItemViewListener {
        fun onItemClick(position: Int)
    }
}
