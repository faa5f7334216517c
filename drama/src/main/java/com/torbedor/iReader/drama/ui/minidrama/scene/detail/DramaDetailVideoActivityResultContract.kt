/*
 * Reads the drama item that the play page puts into its closing Intent under
 * EXTRA_CURRENT_DRAMA_ITEM.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.detail

import android.content.Intent
import com.torbedor.iReader.drama.ui.minidrama.data.business.model.DramaItem

/**
 * 播放页关闭时带回的结果：当前的剧（含当前集）。
 */
object DramaDetailVideoActivityResultContract {

    const val EXTRA_CURRENT_DRAMA_ITEM = "extra_current_drama_item"

    class Output(val currentDramaItem: DramaItem?)

    @JvmStatic
    fun parseOutput(intent: Intent?): Output? {
        /**
         * A null intent, a missing extra or a non-DramaItem value all give a null Output, not an
         * Output holding null.
         */
        val item = intent?.getSerializableExtra(EXTRA_CURRENT_DRAMA_ITEM) as? DramaItem ?: return null
        return Output(item)
    }
}
