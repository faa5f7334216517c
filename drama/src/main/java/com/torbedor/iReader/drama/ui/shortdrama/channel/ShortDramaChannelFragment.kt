/*
 * Runs the short-drama channel screen as a pull-to-refresh view. A ScrollHeaderFrameLayout holds a
 * scrolling header (banner and labels in HeaderFloatLayout) above a view pager of channel pages.
 * ShortDramaChannelViewModel loads the header data and reports back through
 * shortDramaChannelHeaderListener, which swaps the loading, empty and error overlays on rootView
 * and binds the data. Label clicks, page selection and the view model's cached position are kept
 * in step. The order of calls matters: onCreate makes the view model, onCreateView makes rootView,
 * then onViewCreated builds the views that everything else uses.
 */
package com.torbedor.iReader.drama.ui.shortdrama.channel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.os.Message
import android.support.extend.swipeRefreshLayout.NumbSwipeRefreshLayout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bytedance.volc.vod.scenekit.data.model.VideoItem
import com.bytedance.volc.vod.scenekit.ui.base.BaseFragmentBase
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.drama.data.remote.model.base.BaseVideo
import com.torbedor.iReader.drama.data.remote.model.drama.EpisodeVideo
import com.torbedor.iReader.drama.ui.minidrama.scene.detail.DramaDetailVideoActivityResultContract
import com.torbedor.iReader.drama.ui.shortdrama.clickShortDramaChannelCategory
import com.torbedor.iReader.drama.ui.shortdrama.enterShortDramaChannelPage
import com.torbedor.iReader.drama.ui.shortdrama.removeView
import com.torbedor.iReader.drama.ui.shortdrama.channel.model.ShortDramaChannelHeaderListener
import com.torbedor.iReader.drama.ui.shortdrama.channel.model.ShortDramaChannelInfo
import com.torbedor.iReader.drama.ui.shortdrama.channel.viewmodel.CacheMode
import com.torbedor.iReader.drama.ui.shortdrama.channel.viewmodel.ShortDramaChannelViewModel
import com.torbedor.iReader.drama.ui.shortdrama.view.HeaderFloatLayout
import com.torbedor.iReader.drama.ui.shortdrama.view.ScrollHeaderFrameLayout
import com.torbedor.iReader.drama.ui.shortdrama.view.ScrollHeaderView
import com.torbedor.iReader.drama.ui.view.CustomChannelLayout
import com.torbedor.iReader.drama.ui.view.ErrorLayout
import com.torbedor.iReader.drama.ui.view.FirstLoadingLayout
import com.torbedor.iReader.drama.ui.view.LibraryFrameLayout
import com.torbedor.iReader.drama.ui.view.NoneLayout
import com.torbedor.iReader.plugin.PluginRely
import com.torbedor.iReader.tools.Util

class ShortDramaChannelFragment : BaseFragmentBase(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Every overlay (loading, empty, error) and the refresh layout are added to this view.
     */
    private lateinit var rootView: LibraryFrameLayout
    private lateinit var numbSwipeRefreshLayout: NumbSwipeRefreshLayout
    private lateinit var scrollHeaderFrameLayout: ScrollHeaderFrameLayout
    private lateinit var headerFloatLayout: HeaderFloatLayout
    private lateinit var scrollHeaderView: ScrollHeaderView

    /**
     * The three overlays are created lazily by their getters and reused after that.
     */
    private var errorLayout: ErrorLayout? = null
    private var firstLoading: FirstLoadingLayout? = null
    private var noneLayout: NoneLayout? = null

    /**
     * Read from the "fromPage" and "pageType" arguments in onCreate, then passed on by
     * setSensorFromPageInfo.
     */
    private var fromPage: String = ""
    private var fromPageType: String = ""
    private lateinit var viewModel: ShortDramaChannelViewModel

    /**
     * Keeps registerReceiver and unregisterReceiver idempotent, so the receiver is never
     * registered twice or unregistered when absent.
     */
    private var mRegistered = false

    //保存是否需要强制重新布局
    private var isNeedForceRefresh = false

    /**
     * Handles only "CALLBACK_FEED_CONTINUE_PLAY". It updates the page whose tag equals
     * viewModel.cacheCurrentPosition. Pages are looked up by their index as a tag here and in
     * initListener.
     */
    private val mBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == null) {
                return
            }
            when (intent.action) {
                "CALLBACK_FEED_CONTINUE_PLAY" -> {
                    val output = DramaDetailVideoActivityResultContract.parseOutput(intent)
                    // Returns with no change if the result holds no current drama item or drama
                    // id. video becomes null when currentItem is not a VideoItem.
                    val dramaRecord = output?.currentDramaItem ?: return
                    val dramaId = dramaRecord.dramaInfo?.dramaId ?: return
                    val episodeNumber = dramaRecord.currentEpisodeNumber
                    val video = (dramaRecord.currentItem as? VideoItem)?.let { BaseVideo.get(it) as EpisodeVideo? }
                    val cardView = scrollHeaderFrameLayout.viewPager
                        .findViewWithTag<View>(viewModel.cacheCurrentPosition) as? CustomChannelLayout
                    cardView?.updateDramaEpisodeInfo(dramaId, episodeNumber, video)
                }
            }
        }
    }

    /**
     * Callbacks from the view model's header load.
     */
    private val shortDramaChannelHeaderListener = object : ShortDramaChannelHeaderListener {
        // firstLoadingView detaches the cached overlay before it is added, because addView throws
        // for a view that already has a parent.
        override fun onHeadLoading() {
            rootView.addView(firstLoadingView)
        }

        override fun onHeadEmpty() {
            numbSwipeRefreshLayout.isRefreshing = false
            removeView(firstLoadingView)
            rootView.addView(getNoneLayout())
        }

        // Same as the empty case but shows the error overlay. The message is not used.
        override fun onHeadError(message: String) {
            numbSwipeRefreshLayout.isRefreshing = false
            removeView(firstLoadingView)
            rootView.addView(getErrorLayout())
        }

        // Clears all three overlays first, so an earlier error or empty state never stays on
        // screen.
        override fun onHeadSuccess(data: ShortDramaChannelInfo) {
            removeView(firstLoadingView)
            removeView(errorLayout)
            removeView(noneLayout)
            numbSwipeRefreshLayout.isRefreshing = false
            // The empty overlay shows only when both parts are null. For example, null banner data
            // with label data present still binds the labels.
            if (data.bannerData == null && data.labelData == null) {
                rootView.addView(getNoneLayout())
                return
            }
            headerFloatLayout.bindData(data.bannerData, data.labelData)
            scrollHeaderFrameLayout.bindData(data.labelData)
            // Posted so the pager moves after bindData has run. It restores the cached page with
            // no animation.
            scrollHeaderFrameLayout.viewPager.post {
                scrollHeaderFrameLayout.viewPager.setCurrentItem(viewModel.cacheCurrentPosition, false)
            }
        }
    }

    /**
     * Returns the single cached instance, creating it on first use or passing it to removeView
     * before reuse.
     */
    private val firstLoadingView: FirstLoadingLayout
        get() {
            if (firstLoading == null) {
                firstLoading = FirstLoadingLayout(activity)
            } else {
                removeView(firstLoading)
            }
            return firstLoading!!
        }

    /**
     * Same pattern as firstLoadingView.
     */
    private fun getNoneLayout(): NoneLayout {
        if (noneLayout == null) {
            noneLayout = NoneLayout(activity)
        } else {
            removeView(noneLayout)
        }
        return noneLayout!!
    }

    /**
     * The click listener is set again on each call. A click retries with a network-only load and
     * puts the loading overlay back.
     */
    private fun getErrorLayout(): ErrorLayout {
        if (errorLayout == null) {
            errorLayout = ErrorLayout(activity)
        } else {
            removeView(errorLayout)
        }
        errorLayout!!.setOnErrorClickListener {
            removeView(errorLayout)
            rootView.addView(firstLoadingView)
            viewModel.loadShortDramaHeadData(CacheMode.NET_ONLY)
        }
        return errorLayout!!
    }

    /**
     * A label click changes the page only when it differs from the current one. It logs the
     * category and scrolls smoothly.
     */
    private fun initListener() {
        headerFloatLayout.setOnLabelItemClickListener { position: Int, title ->
            if (position != scrollHeaderFrameLayout.viewPager.currentItem) {
                clickShortDramaChannelCategory(title)
                scrollHeaderFrameLayout.viewPager.setCurrentItem(position, true)
            }
        }
        // After each page change, the header labels are refreshed if updateLabelSelect returns a
        // list (a null result leaves them as they are). The cached position is then synced, and
        // the new page reports its exposure.
        scrollHeaderFrameLayout.setOnPageSelected { page: Int ->
            val labelInfoList = viewModel.updateLabelSelect(page)
            labelInfoList?.let {
                headerFloatLayout.updateLabelData(it)
                headerFloatLayout.setLabelRecyclerViewScroll(page)
            }
            viewModel.syncCurrentPosition(page)
            (scrollHeaderFrameLayout.viewPager.findViewWithTag<View>(page) as? CustomChannelLayout)?.handleExposureEvent()
        }
    }

    /**
     * Builds the nesting rootView > refresh layout > ScrollHeaderFrameLayout, with the header view
     * wrapping HeaderFloatLayout. It needs rootView and viewModel to be set already.
     */
    private fun initView() {
        numbSwipeRefreshLayout = NumbSwipeRefreshLayout(context)
        scrollHeaderFrameLayout = ScrollHeaderFrameLayout(requireActivity())
        scrollHeaderFrameLayout.setNestedScrollingEnabled(true)
        headerFloatLayout = HeaderFloatLayout(requireActivity())
        scrollHeaderView = ScrollHeaderView(requireActivity())
        scrollHeaderView.setHeaderView(headerFloatLayout)
        scrollHeaderFrameLayout.setHeaderView(scrollHeaderView)
        scrollHeaderFrameLayout.setViewModel(viewModel)
        numbSwipeRefreshLayout.setOnRefreshListener(this)
        numbSwipeRefreshLayout.setSwipeableChildren(scrollHeaderFrameLayout)
        numbSwipeRefreshLayout.addView(scrollHeaderFrameLayout, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        rootView.addView(numbSwipeRefreshLayout, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Below that plugin API version, bottom padding is 56dp converted to pixels, plus the
        // status bar height when the screen is immersive.
        if (PluginRely.getAPIVersion() < 815) {
            val height = Util.dipToPixel2(56) + (if (isImmersive) Util.getStatusBarHeight() else 0)
            rootView.setPadding(0, 0, 0, height)
        }
    }

    /**
     * That message code shows the spinner and runs a full refresh. Every message still goes on to
     * the base handler.
     */
    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == 910030) {
            numbSwipeRefreshLayout.isRefreshing = true
            onRefresh()
        }
        return super.handleMessage(msg)
    }

    /**
     * A configuration change while another fragment is current sets a flag, and onResume then
     * forces a relayout.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (APP.getCurrFragment() !is ShortDramaChannelFragment) {
            isNeedForceRefresh = true
        }
    }

    /**
     * The view model is scoped to this fragment's store. It gets the header listener and the
     * arguments before any load starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this.viewModelStore, ViewModelProvider.NewInstanceFactory()).get(ShortDramaChannelViewModel::class.java)
        viewModel.initialize(null, shortDramaChannelHeaderListener, arguments)
        fromPage = arguments?.getString("fromPage") ?: ""
        fromPageType = arguments?.getString("pageType") ?: ""
    }

    /**
     * Creates a LibraryFrameLayout as the root only when the base class returns no view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (super.onCreateView(inflater, container, savedInstanceState) == null) {
            rootView = LibraryFrameLayout(requireActivity())
        }
        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        headerFloatLayout.stopRotation()
        unregisterReceiver()
    }


    /**
     * Stops banner rotation and clears the view model's tracked cache while the fragment is
     * hidden.
     */
    override fun onPause() {
        super.onPause()
        headerFloatLayout.stopRotation()
        viewModel.clearTrackedCache()
    }

    /**
     * Goes back to the first page before reloading from the network, so the restore in
     * onHeadSuccess lands on page 0.
     */
    override fun onRefresh() {
        viewModel.clearTrackedCache()
        viewModel.syncCurrentPosition(0)
        scrollHeaderFrameLayout.viewPager.setCurrentItem(0, false)
        viewModel.loadShortDramaHeadData(CacheMode.NET_ONLY)
    }

    override fun onResume() {
        super.onResume()
        // Loads once on becoming visible, and only when the data did not come from the bundle and
        // the view exists. The flag is cleared at once, so later resumes do not reload.
        if (viewModel.loadDataOnVisible) {
            if (!viewModel.mIsDataFromBundle && view != null) {
                scrollHeaderFrameLayout.post {
                    // The spinner shows only when the first-loading overlay is not attached, which
                    // avoids two loading indicators.
                    if (firstLoading?.parent == null) {
                        numbSwipeRefreshLayout.isRefreshing = true
                    }
                    viewModel.loadShortDramaHeadData(CacheMode.NET_ONLY)
                }
                viewModel.loadDataOnVisible = false
            }
        }
        val scrollY = scrollHeaderView.scrollY
        // Rotation resumes only while part of the banner is visible. With a bannerHeight of 300, a
        // scrollY of 120 restarts it and 300 does not.
        if (scrollY < headerFloatLayout.bannerHeight) {
            headerFloatLayout.startRotation()
            headerFloatLayout.onResume()
        }
        enterShortDramaChannelPage()
        (scrollHeaderFrameLayout.viewPager.findViewWithTag<View>(viewModel.cacheCurrentPosition) as? CustomChannelLayout)?.handleExposureEvent()
        if (isNeedForceRefresh) {
            // Posted, and the flag is cleared inside, so the relayout happens once after the view
            // is attached again.
            rootView.post {
                isNeedForceRefresh = false
                rootView.forceLayout()
                rootView.requestLayout()
            }
        }
    }

    /**
     * Views come before listeners, and the receiver is registered before loadDataEntry, so any
     * callback finds the views built.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initListener()
        registerReceiver()
        viewModel.loadDataEntry()
    }

    override fun setSensorFromPageInfo() {
        super.setSensorFromPageInfo(fromPage, fromPageType, "")
    }

    override fun setSensorPageInfo() {
        super.setSensorPageInfo("剧场页", "freq", "")
    }

    override fun canRecyle(): Boolean {
        return false
    }

    /**
     * Listens for the continue-play broadcast through the plugin's local broadcast helper.
     */
    private fun registerReceiver() {
        if (mRegistered) {
            return
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction("CALLBACK_FEED_CONTINUE_PLAY")
        PluginRely.registerReceiverLocalBroadCast(mBroadcastReceiver, intentFilter)
        mRegistered = true
    }

    private fun unregisterReceiver() {
        if (!mRegistered) {
            return
        }
        PluginRely.unregisterReceiverLocalBroadCast(mBroadcastReceiver)
        mRegistered = false
    }


    companion object {
        const val TAG = "ShortDramaChannelFragment"

        const val KEY_CHANNEL_KEY = "key"

        const val LOAD_DATA_ON_VISIBLE = "loadDataOnVisible"

        /**
         * Creates the fragment without arguments, so fromPage and fromPageType stay empty unless
         * the caller sets arguments before onCreate.
         */
        fun newInstance(): ShortDramaChannelFragment {
            return ShortDramaChannelFragment()
        }
    }
}
