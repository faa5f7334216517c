/*
 * Shows episode numbers in a RecyclerView and marks the selected episode with brighter, bold text
 * and a looping Lottie "playing" animation. The host swaps the whole list through setItems, which
 * rebinds every row. Each ViewHolder receives the listener when onCreateViewHolder runs and
 * reports the bound position on tap. Call setOnItemViewListener before the first layout, because
 * holders that already exist keep the listener they were created with.
 */
package com.torbedor.iReader.drama.ui.shortdrama.detail.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.torbedor.iReader.drama.R
import com.torbedor.iReader.drama.ui.shortdrama.detail.model.NumberData

class EpisodeAdapter : RecyclerView.Adapter<EpisodeAdapter.ViewHolder>() {

    private val items = mutableListOf<NumberData.NumberInfo>()

    private var mOnItemViewListener: OnItemViewListener? = null

    fun getItem(position: Int): NumberData.NumberInfo {
        return items[position]
    }

    override fun getItemCount(): Int = items.size

    /**
     * Clears and refills the backing list, then notifies a full data change. A new selection shows
     * only after a list with updated isSelect flags is passed here.
     */
    fun setItems(episodes: List<NumberData.NumberInfo>) {
        items.clear()
        items.addAll(episodes)
        notifyDataSetChanged()
    }

    fun setOnItemViewListener(onItemViewListener: OnItemViewListener?) {
        this.mOnItemViewListener = onItemViewListener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindSource(position, items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_episode_layout, parent, false), mOnItemViewListener
        )
    }

    class ViewHolder(itemView: View, listener: OnItemViewListener?) : RecyclerView.ViewHolder(itemView) {
        var tvEpisode: TextView = itemView.findViewById(R.id.tv_episode)!!
        var playingLottie: LottieAnimationView = itemView.findViewById(R.id.playing_lottie)!!
        var listener: OnItemViewListener? = null

        init {
            this.listener = listener
        }

        fun bindSource(position: Int, numberInfo: NumberData.NumberInfo) {
            // The number is rendered as plain text. The selected row uses alpha 0xDB (219/255,
            // about 86% white) and the others use 0xA8 (168/255, about 66% white).
            tvEpisode.text = "${numberInfo.number}"
            tvEpisode.isSelected = numberInfo.isSelect
            tvEpisode.setTextColor(
                android.graphics.Color.parseColor(
                    if (numberInfo.isSelect) "#DBFFFFFF" else "#A8FFFFFF"
                )
            )
            tvEpisode.typeface = Typeface.defaultFromStyle(
                if (numberInfo.isSelect) Typeface.BOLD else Typeface.NORMAL
            )
            // Holders are recycled, so the else branch must cancel an animation that may still be
            // running from a row selected earlier. Otherwise a stale "playing" indicator would
            // show.
            if (numberInfo.isSelect) {
                playingLottie.visibility = View.VISIBLE
                playingLottie.setAnimation("drama_detail_play_baise.json")
                playingLottie.repeatMode = LottieDrawable.RESTART
                playingLottie.repeatCount = LottieDrawable.INFINITE
                playingLottie.playAnimation()
            } else {
                playingLottie.cancelAnimation()
                playingLottie.visibility = View.GONE
            }
            // The listener gets the position captured at bind time. This stays in step with items
            // because setItems always triggers a full rebind.
            itemView.setOnClickListener {
                listener?.onItemClick(position)
            }
        }
    }

    interface OnItemViewListener {
        fun onItemClick(number: Int)
    }
}
