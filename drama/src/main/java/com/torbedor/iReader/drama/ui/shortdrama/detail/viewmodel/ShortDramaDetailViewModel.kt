/*
 * Backs a short-drama detail screen. initialize reads the drama id and current episode from the
 * "url" argument's query, then loadShortDramaDetailData asks ShortDramaDetailModel for details; on
 * success it builds the episode ranges, syncs collect state into DramaStateRepository, starts the
 * cover load and emits Success. Results travel through three shared flows: uiState for the detail
 * load, bitmapState for the blurred cover and background color, and collectionState for collect
 * toggles. The numberData built on success is the state that getScrollEpisodeIndex,
 * isRefreshGatherSelect and the update methods read and change in place; before a successful load
 * they give null or false.
 */
package com.torbedor.iReader.drama.ui.shortdrama.detail.viewmodel

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bumptech.glide.Glide
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.drama.R
import com.torbedor.iReader.drama.data.remote.RemoteApi
import com.torbedor.iReader.drama.ui.minidrama.data.business.DramaStateRepository
import com.torbedor.iReader.drama.ui.shortdrama.BitmapUtil
import com.torbedor.iReader.drama.ui.shortdrama.getShapeRoundBg
import com.torbedor.iReader.drama.ui.shortdrama.channel.model.ShortDramaChannelInfo
import com.torbedor.iReader.drama.ui.shortdrama.detail.model.DramaDetailInfo
import com.torbedor.iReader.drama.ui.shortdrama.detail.model.NumberData
import com.torbedor.iReader.drama.ui.shortdrama.detail.model.NumberData.NumberInfo
import com.torbedor.iReader.drama.ui.shortdrama.detail.model.NumberData.NumberRange
import com.torbedor.iReader.drama.ui.shortdrama.detail.model.ShortDramaBitmapUiState
import com.torbedor.iReader.drama.ui.shortdrama.detail.model.ShortDramaCollectionUiState
import com.torbedor.iReader.drama.ui.shortdrama.detail.model.ShortDramaDetailInfo
import com.torbedor.iReader.drama.ui.shortdrama.detail.model.ShortDramaDetailModel
import com.torbedor.iReader.drama.ui.shortdrama.detail.model.ShortDramaDetailUiState
import com.torbedor.iReader.drama.ui.view.SingleLineFlowLayout
import com.torbedor.iReader.plugin.PluginRely
import com.torbedor.iReader.tools.LOG
import com.torbedor.iReader.tools.Util
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class ShortDramaDetailViewModel : ViewModel() {

    private lateinit var shortDramaDetailModel: ShortDramaDetailModel

    /**
     * No replay and a one-slot buffer: the fragment subscribes before the first load, and tryEmit
     * reports failure instead of suspending.
     */
    private val _uiState = MutableSharedFlow<ShortDramaDetailUiState>(replay = 0, extraBufferCapacity = 1)
    val uiState = _uiState.asSharedFlow()

    /**
     * Set only on a successful load and then attached to the returned detail data, so the isSelect
     * flags the update methods flip are the same objects the screen's data holds.
     */
    private var numberData: NumberData? = null
    var dramaId: String? = null
    /**
     * Episodes are numbered from 1, so the default 0 leaves no range or episode marked selected.
     */
    var episodeNum: Int = 0
    var sourceDramaId: String? = null
    var dramaName: String? = null
    var episodeId: String? = null

    internal val _bitmapState = MutableSharedFlow<ShortDramaBitmapUiState>(replay = 0, extraBufferCapacity = 1)
    val bitmapState = _bitmapState.asSharedFlow()
    /**
     * Glide's submit().get() blocks, which is why this runs on Dispatchers.IO. The bitmap is
     * blurred with radius 25 and a background color is derived from it. On failure only a color
     * computed from a null bitmap is emitted, so collectors cannot count on a BlurBitmap arriving.
     */
    private fun loadHeadImage(imgUrl: String) {
        viewModelScope.launch(Dispatchers.IO) {
            runCatching { // 可能失败（如 IO 读取异常）
                val fragment = APP.getCurrFragment()
                Glide.with(fragment)
                    .asBitmap()
                    .load(imgUrl)
                    .submit()
                    .get()
            }.onSuccess { bitmap ->
                val blurBitmap = PluginRely.stackBlur(bitmap, 25)
                val bitmapColor = BitmapUtil.getBackgroundColor(bitmap, false)
                withContext(Dispatchers.Main) {
                    // Two back-to-back tryEmit calls share a one-slot buffer, so a collector that
                    // has not yet taken the first value can cause the second to be dropped.
                    _bitmapState.tryEmit(ShortDramaBitmapUiState.BlurBitmap(blurBitmap))
                    _bitmapState.tryEmit(ShortDramaBitmapUiState.BitmapColor(bitmapColor))
                }
            }.onFailure {
                val bitmapColor = BitmapUtil.getBackgroundColor(null, false)
                withContext(Dispatchers.Main) {
                    _bitmapState.tryEmit(ShortDramaBitmapUiState.BitmapColor(bitmapColor))
                }
            }
        }
    }

    private val _collectionState = MutableSharedFlow<ShortDramaCollectionUiState>(replay = 0, extraBufferCapacity = 1)
    val collectionState = _collectionState.asSharedFlow()

    // Splits episodes 1..total into groups of groupSize and marks the current episode as selected
    private fun splitIntoRanges(total: Int, groupSize: Int): NumberData {
        val data = NumberData()
        val ranges = mutableListOf<NumberRange>()
        if (total <= 0 || groupSize <= 0) {
            return data
        }
        // Selection reflects episodeNum at the moment of splitting; later changes to episodeNum do
        // not update these flags.
        val selectedEpisode = episodeNum
        var start = 1
        while (start <= total) {
            // With total 65 and groupSize 30 this yields 1-30, 31-60 and 61-65; if episodeNum is
            // 45, only the second range is marked selected.
            val end = minOf(start + groupSize - 1, total)
            val rangeStr = "$start-$end"
            val numbers = mutableListOf<Int>()
            for (i in start..end) {
                numbers.add(i)
            }
            ranges.add(NumberRange(rangeStr, numbers, numbers.contains(selectedEpisode)))
            start = end + 1
        }

        val numberInfos = mutableListOf<NumberInfo>()
        // Index i-1 holds episode i, which is why updateEpisodeSelect takes a zero-based position.
        for (i in 1..total) {
            numberInfos.add(NumberInfo(i, i == selectedEpisode))
        }
        data.numberRanges = ranges
        data.numberInfos = numberInfos
        return data
    }

    /**
     * Appends one styled TextView per label without clearing existing children, so a second call
     * adds duplicate tags.
     */
    fun addChildView(
        context: Context,
        singleLineFlowLayout: SingleLineFlowLayout,
        tags: List<ShortDramaChannelInfo.ShortDramaDataInfo.ShortDramaLabelInfo>
    ) {
        // All dimensions are converted from dp once, before the loop, and reused for every tag.
        val tagHeight = Util.dipToPixel2(18)
        val marginEnd = Util.dipToPixel2(8)
        val marginHorizontal = Util.dipToPixel2(6)
        // Each tag gets its own copy of this background, since a drawable holds one size.
        val tagBg = getShapeRoundBg(
            0,
            0,
            Util.dipToPixel2(4).toFloat(),
            Color.parseColor("#1AFFFFFF")
        )

        for (item in tags) {
            val tag = TextView(context).apply {
                setTextColor(context.resources.getColor(R.color.short_drama_detail_desc))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                text = item.labelName
                setPadding(marginHorizontal, 0, marginHorizontal, 0)
                includeFontPadding = false
                gravity = Gravity.CENTER
                background = tagBg.constantState?.newDrawable() ?: tagBg
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    tagHeight,
                    Gravity.CENTER
                ).apply {
                    rightMargin = marginEnd
                }
            }
            singleLineFlowLayout.addView(tag)
        }
    }

    fun cancelHttpRequest() {
        shortDramaDetailModel.cancelHttpRequest()
    }

    /**
     * Gives the first episode of the range at a zero-based position; with ranges 1-30 and 31-60,
     * position 1 gives 31. A position outside the list throws IndexOutOfBoundsException rather
     * than returning null.
     */
    fun getScrollEpisodeIndex(position: Int): Int? {
        return numberData?.numberRanges?.let { ranges ->
            val numberRange = ranges[position]
            numberRange.numbers.firstOrNull()
        }
    }

    fun initialize(arguments: Bundle?) {
        arguments?.apply {
            val dramaIdUrl = getString("url")
            if (dramaIdUrl != null) {
                dramaId = Uri.parse(dramaIdUrl).getQueryParameter("dramaId")
                // A missing episodeNum falls back to "0", but a non-numeric value makes toInt
                // throw NumberFormatException.
                val episode = Uri.parse(dramaIdUrl).getQueryParameter("episodeNum")?:"0"
                episodeNum = episode.toInt()
            }
        }
        // Read directly from the bundle, not from the url query.
        sourceDramaId = arguments?.getString("sourceDramaId")
        LOG.D(TAG, "短剧ID : $dramaId, 正在播放短剧第几集 : $episodeNum, 来源短剧ID : $sourceDramaId")

        // The model only exists after initialize; cancelHttpRequest or loading before it throws
        // UninitializedPropertyAccessException.
        shortDramaDetailModel = ShortDramaDetailModel()

    }

    /**
     * True only when ranges exist and the number is outside the selected range, or no range is
     * selected. With 1-30 selected, 31 gives true and 12 gives false; before a load it is always
     * false.
     */
    fun isRefreshGatherSelect(number: Int): Boolean {
        val ranges = numberData?.numberRanges
        val inSelectedRange =
            ranges?.firstOrNull { it.isSelect }?.numbers?.contains(number)
        val refresh = if (ranges == null) false else !(inSelectedRange ?: false)
        LOG.D(TAG, "isRefreshGatherSelect$refresh")
        return refresh
    }

    fun loadShortDramaDetailData() {
        // Returns before touching the model, so an empty or null id emits Error without a request.
        if (dramaId.isNullOrEmpty()) {
            _uiState.tryEmit(ShortDramaDetailUiState.Error("短剧ID为空"))
            return
        }
        shortDramaDetailModel.loadShortDramaDetailData(dramaId ?: "", object : ShortDramaDetailModel.OnDetailLoadedListener {
            override fun onSuccess(data: ShortDramaDetailInfo) {
                loadHeadImage(data.dramaInfo.cover)
                // Each successful load replaces numberData, discarding any selection changes made
                // to the previous ranges.
                numberData = splitIntoRanges(data.dramaInfo.episode, EPISODE_GROUP)
                data.numberData = numberData
                dramaName = data.dramaInfo.dramaTitle
                episodeId = data.episodeId
                // 追剧按钮从本页的状态出发，收藏仓库以详情结果为准
                DramaStateRepository.updateCollectState(dramaId ?: "", data.dramaInfo.isCollectState,
                    data.dramaInfo.collects.toLong())
                // One shared sensor object is assigned to every recommended item, carrying the
                // episodeNum parsed in initialize.
                val sensorData = DramaDetailInfo.EventSensorInfo(dramaId, dramaName, episodeNum, episodeId)
                data.recommend.forEach {
                    it.eventSensorInfo = sensorData
                }
                _uiState.tryEmit(ShortDramaDetailUiState.Success(data))
            }

            override fun onFail(msg: String) {
                _uiState.tryEmit(ShortDramaDetailUiState.Error(msg))
            }
        })
    }

    /**
     * toggleCollect flips the stored state, while the emitted Collection value echoes the caller's
     * argument rather than reading state back, so the caller must pass the state expected after
     * the toggle.
     */
    fun requestCollection(requestCollection: Boolean) {
        DramaStateRepository.toggleCollect(dramaId?:"", object :
            RemoteApi.Callback<Void> {
            override fun onSuccess(data: Void?) {
                _collectionState.tryEmit(ShortDramaCollectionUiState.Collection(requestCollection))
            }

            override fun onError(e: Exception) {
                _collectionState.tryEmit(ShortDramaCollectionUiState.Error)
            }
        })
    }

    /**
     * Ranges do not overlap, so at most one ends up selected; a number outside every range clears
     * them all.
     */
    fun scrollUpdateGatherSelect(number: Int): List<NumberRange>? {
        val ranges = numberData?.numberRanges ?: return null
        ranges.forEach {
            it.isSelect = it.numbers.contains(number)
        }
        return ranges
    }

    /**
     * The position is a zero-based index into numberInfos; a value of -1 or past the end clears
     * every selection.
     */
    fun updateEpisodeSelect(position: Int): List<NumberInfo>? {
        val numberInfos = numberData?.numberInfos ?: return null
        numberInfos.forEachIndexed { index, result ->
            result.isSelect = index == position
        }
        return numberInfos
    }

    /**
     * Selects by list index rather than by episode number, unlike scrollUpdateGatherSelect.
     */
    fun updateGatherSelect(position: Int): List<NumberRange>? {
        val ranges = numberData?.numberRanges ?: return null
        ranges.forEachIndexed { i, result ->
            result.isSelect = i == position
        }
        return ranges
    }

    companion object {
        private const val TAG = "ShortDramaDetailViewModel"
        /**
         * Size of each episode range built by splitIntoRanges.
         */
        private const val EPISODE_GROUP: Int = 30
        const val DRAMA_CHANNEL_KEY = "ch_drama"
    }
}
