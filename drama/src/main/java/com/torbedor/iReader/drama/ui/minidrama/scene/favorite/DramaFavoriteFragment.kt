/*
 * Shows the user's followed dramas as a paged three-column grid with pull-to-refresh and
 * load-more, and lets the user select and remove entries in an edit mode. List data comes from
 * collectListApi and passes through book, which tracks paging, into the adapter: refresh reloads
 * from page 1, loadMore appends the next page, and both update the count header. A local broadcast
 * and onResume start reloads, and needRefreshOnResume holds a reload back while the fragment is
 * not in the foreground. Edit mode attaches two overlay bars to the activity window, turns off
 * refresh, load-more and the enclosing pager, and tells the top cover fragment by reflection;
 * exitEditMode undoes each of these steps. Deleting asks for confirmation through a dialog class
 * found by reflection, then uncollects the items, leaves edit mode and reloads.
 */
package com.torbedor.iReader.drama.ui.minidrama.scene.favorite

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.support.extend.swipeRefreshLayout.NumbSwipeRefreshLayout
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.bytedance.volc.vod.scenekit.data.page.Book
import com.bytedance.volc.vod.scenekit.data.page.Page
import com.bytedance.volc.vod.scenekit.ui.base.BaseFragmentBase
import com.torbedor.iReader.app.APP
import com.torbedor.iReader.app.ui.ActivityBase
import com.torbedor.iReader.bookLibrary.model.ChannelManager
import com.torbedor.iReader.drama.R
import com.torbedor.iReader.drama.data.remote.RemoteApi
import com.torbedor.iReader.drama.data.remote.model.drama.DramaInfo
import com.torbedor.iReader.drama.data.remote.model.drama.DramaPlayInfo
import com.torbedor.iReader.drama.ui.minidrama.data.remote.CollectDramaRealApi
import com.torbedor.iReader.drama.ui.minidrama.data.remote.GetCollectListRealApi
import com.torbedor.iReader.drama.ui.minidrama.scene.detail.DramaDetailVideoFragment
import com.torbedor.iReader.drama.ui.view.SuperRecycleView
import com.torbedor.iReader.drama.utils.SensorManager
import com.torbedor.iReader.plugin.PluginRely
import com.torbedor.iReader.tools.LOG
import com.torbedor.iReader.tools.Util
import com.torbedor.iReader.ui.view.InterceptScrollViewPager

import java.lang.reflect.Proxy

/**
 * 书架追剧 Fragment
 *
 * UI 结构：
 * - 计数栏 + RecyclerView 三列网格 + 编辑模式浮层
 *
 * 编辑模式：
 * - 进入编辑模式后，Fragment 自身以浮层方式在屏幕顶部/底部分别叠加组件
 *
 * 复用：
 * - 加载: [GetCollectListRealApi] + [Book]<[DramaInfo]> 分页管理
 * - 播放: [DramaPlayInfo.fromCollect]
 * - 取消追剧: [CollectDramaRealApi.uncollect]
 */
class DramaFavoriteFragment : BaseFragmentBase(), SwipeRefreshLayout.OnRefreshListener,
    SuperRecycleView.LoadMoreListener {

    /** 下拉刷新布局 */
    private var numbSwipeRefreshLayout: NumbSwipeRefreshLayout? = null

    /** 内容 RecyclerView（三列网格） */
    private var recyclerView: SuperRecycleView? = null

    /** 内容 Adapter */
    private var adapter: DramaFavoriteAdapter? = null

    /** 追剧列表 API */
    private val collectListApi = GetCollectListRealApi()

    /** 取消追剧 API */
    private val collectApi = CollectDramaRealApi()

    /** 分页管理 */
    private val book = Book<DramaInfo>(PAGE_SIZE)

    /** 根容器 */
    private var rootLayout: View? = null
    /** 计数栏容器 */
    private var headerLayout: View? = null
    /** 计数文案（"共 N 部"） */
    private var headerCount: TextView? = null
    /** 管理按钮 */
    private var headerManage: TextView? = null

    /** 编辑模式顶部浮层 */
    private var editTopBar: View? = null
    /** 编辑模式顶部 × 按钮 */
    private var ivEditClose: ImageView? = null
    /** 编辑模式顶部 "已选择 N 项" 文案 */
    private var tvEditTitle: TextView? = null

    /** 编辑模式底部浮层（"全选" + "删除"） */
    var editBottomBar: View? = null
    /** 编辑底栏 "全选" 文字（在 onSelectionChanged 时更新状态/图标） */
    var tvSelectAll: TextView? = null
    /** 编辑底栏 "删除" 文字（在 onSelectionChanged 时更新可用状态） */
    var tvDelete: TextView? = null

    /** 是否已注册广播接收器 */
    private var mReceiverRegistered = false

    /** 上次页面不可见时是否有新的收藏/取消收藏事件 */
    private var needRefreshOnResume = false

    /** 是否动画中（防止重复触发） */
    private var isAnimating = false


    /**
     * Registered once through registerCollectStatusReceiver and unregistered only in onDestroy, so
     * it keeps listening across view re-creation for as long as the fragment exists.
     */
    private val mCollectStatusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // 仅在页面可见时才刷新，否则标记脏数据，等 onResume 时再统一刷新
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                // The lifecycle check here is stricter than isAlive, which accepts STARTED, so a
                // started but paused fragment also defers its reload.
                refresh()
            } else {
                // onResume clears this flag and reloads once, however many broadcasts arrived in
                // the meantime.
                needRefreshOnResume = true
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both this and onCreateView call initViews. The mInitialized flag makes the second call
        // return at once, so listeners, the receiver and the delayed first load are set up only
        // once per view; onDestroyView clears it for the next view.
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        if (view != null) initViews(view)
        return view
    }

    private fun initViews(view: View) {
        // onViewCreated 和 onCreateView 都可能触发，用标志位保证只执行一次
        if (mInitialized) return
        mInitialized = true
        rootLayout = view.findViewById(R.id.root_layout)
        headerLayout = view.findViewById(R.id.header_layout)
        headerCount = view.findViewById(R.id.tv_drama_count)
        headerManage = view.findViewById(R.id.tv_manage)
        numbSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout)
        recyclerView = view.findViewById(R.id.recyclerView)

        // Night mode is synced before applyTheme, so the colors that applyTheme resolves come from
        // the day or night resources matching Util.isDarkMode.
        syncNightMode()
        applyTheme()
        setupContentList(view)
        setupLoadMore()
        setupHeader()
        // The mReceiverRegistered guard keeps a later view of the same fragment from registering
        // the receiver a second time.
        registerCollectStatusReceiver()

        // 延迟加载数据
        view.postDelayed({ refresh() }, 300)
    }

    /**
     * Set on the first initViews call for a view and cleared in onDestroyView, so a re-created
     * view gets its widgets and listeners bound again.
     */
    private var mInitialized = false

    override fun onDestroyView() {
        super.onDestroyView()
        // After this reset, the next onCreateView/onViewCreated pair rebinds every widget field to
        // the new view, overwriting the old references.
        mInitialized = false
    }

    // ========== 夜间模式 ==========

    private fun syncNightMode() {
        // 直接修改 Resources.Configuration.uiMode，
        // 使当前 context 下的资源解析反映夜间/日间模式。
        val context = rootLayout?.context ?: return
        // The result decides which night bits are written into the configuration below.
        val isDark = Util.isDarkMode()
        val resources = context.resources
        // A copy is edited and then written back with updateConfiguration, which changes the
        // Resources object used by this context rather than making a new context.
        val config = Configuration(resources.configuration)
        val mode = if (isDark)
            Configuration.UI_MODE_NIGHT_YES
        else
            Configuration.UI_MODE_NIGHT_NO
        // Clearing the night bits with the inverted mask before OR-ing keeps the other uiMode
        // bits. For example, TYPE_NORMAL|NIGHT_NO (0x11) AND ~0x30 gives 0x01, and OR NIGHT_YES
        // gives 0x21 when dark.
        config.uiMode = mode or (config.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv())
        @Suppress("DEPRECATION")
        resources.updateConfiguration(config, resources.displayMetrics)
    }

    override fun isUseToolbar(): Boolean = false

    override fun isEnableNightModeWhenDark(): Boolean {
        return true
    }

    override fun getLayoutResId(): Int {
        return R.layout.drama_favorite_fragment
    }

    /**
     * Both sensor hooks report this page with the same bookshelf labels and an empty third value.
     */
    override fun setSensorFromPageInfo() {
        super.setSensorFromPageInfo("书架", "bookshelf", "")
    }

    override fun setSensorPageInfo() {
        super.setSensorPageInfo("书架", "bookshelf", "")
    }

    // ========== 内容区域 ==========

    private fun setupContentList(view: View) {
        // A long press enters edit mode with that item's id passed along, while the manage button
        // passes null. The second argument of onSelectionChanged is dropped, because
        // full-selection state is read back from the adapter.
        adapter = DramaFavoriteAdapter(
            onItemClick = { item -> openDramaDetail(item) },
            onItemLongClick = { item -> enterEditMode(item.dramaId) },
            onFirstItemClick = { navigateToTheater() },
            onSelectionChanged = { selectedCount, _ -> onSelectionChanged(selectedCount) },
            onItemExposed = { item ->
                // 卡片曝光埋点
                trackExposure(item)
            }
        )
        // The span count of 3 must match the spanCount given to GridSpacingItemDecoration;
        // otherwise offsets are computed for the wrong column.
        val layoutManager = GridLayoutManager(view.context, 3)
        recyclerView?.setLayoutManager(layoutManager)
        recyclerView?.setAdapter(adapter)
        // 添加网格间距装饰
        recyclerView?.addItemDecoration(
            GridSpacingItemDecoration(
                3,
                Util.dipToPixel2(24)
            )
        )
    }

    private fun setupLoadMore() {
        // This fragment is both the refresh listener and the load-more listener; onRefresh and
        // onLoadMore simply forward to refresh and loadMore.
        numbSwipeRefreshLayout?.setOnRefreshListener(this)
        // 声明可滚动的子视图
        numbSwipeRefreshLayout?.setSwipeableChildren(recyclerView)
        recyclerView?.setLoadMoreListener(this)
    }

    private fun setupHeader() {
        // Passing null enters edit mode with no drama id, unlike the long-press path, which passes
        // the pressed item's id.
        headerManage?.setOnClickListener { enterEditMode(null) }
    }

    /**
     * Fragment 可见时清除曝光缓存；有待处理的收藏变化时重新加载，否则刷新列表项。
     */
    override fun onResume() {
        super.onResume()
        SensorManager.clearExposureCache()
        // The flag is cleared before refresh is called, because refresh's callbacks set it again
        // if they arrive while the fragment is stopped.
        if (needRefreshOnResume) {
            needRefreshOnResume = false
            refresh()
        } else {
            // When nothing is pending, the current items are only rebound, so the loaded pages
            // stay in place.
            adapter?.notifyDataSetChanged()
        }
    }


    /**
     * 主题切换回调：同步夜间模式，重新应用内容区与编辑浮层的颜色，并刷新选择状态与列表项。
     */
    override fun onThemeChanged(refreshAll: Boolean) {
        super.onThemeChanged(refreshAll)
        syncNightMode()
        applyTheme()
        // 浮层颜色跟随主题切换
        applyEditTopBarTheme()
        // Both bar theme helpers return at once when their bar is not attached, so outside edit
        // mode these two calls do nothing.
        applyEditBottomBarTheme()
        // 刷新 top bar 选择状态（左侧文字 + 全选按钮）
        onSelectionChanged(adapter?.getSelectedCount() ?: 0)
        // 刷新列表项（主题颜色更新）
        adapter?.notifyDataSetChanged()
    }

    /**
     * The same background color goes to the root and to recyclerView's setBgPaintColor, and text
     * colors are re-resolved each time so a theme change picks up the current resources.
     */
    private fun applyTheme() {
        val context = rootLayout?.context ?: return
        val bgColor = ContextCompat.getColor(context, R.color.drama_favorite_bg)
        rootLayout?.setBackgroundColor(bgColor)
        recyclerView?.setBgPaintColor(bgColor)
        headerCount?.setTextColor(ContextCompat.getColor(context, R.color.drama_color_99000000))
        headerManage?.setTextColor(ContextCompat.getColor(context, R.color.drama_color_E5000000))
    }

    /** 进入编辑态时，重置 RecyclerView 内部 touch 状态，避免卡片残留按下效果 */
    private fun cancelTouchState() {
        recyclerView?.let { rv ->
            val cancel = MotionEvent.obtain(
                0, 0,
                MotionEvent.ACTION_CANCEL, 0f, 0f, 0
            )
            // ACTION_CANCEL is dispatched through the whole RecyclerView so that children which
            // received a down event can drop their pressed state. The event is recycled right
            // after, since obtain takes it from a shared pool.
            rv.dispatchTouchEvent(cancel)
            cancel.recycle()
        }
    }

    private fun refresh() {
        // The delayed first load posted by initViews also goes through this check; when the
        // fragment is below STARTED, the call returns without flagging a later reload.
        if (!isAlive()) return
        // Any pending request on collectListApi is cancelled first; loadMore uses the same object,
        // so an in-flight page request is cancelled here too.
        collectListApi.cancel()
        SensorManager.clearExposureCache()
        numbSwipeRefreshLayout?.setRefreshing(true)
        collectListApi.getCollectList(
            1, book.pageSize(),
            object : RemoteApi.Callback<Page<DramaInfo>> {
                override fun onSuccess(result: Page<DramaInfo>) {
                    // Callbacks can arrive after the fragment has stopped. They then return
                    // without touching views and mark the list for a reload on resume.
                    if (!isAlive()) {
                        needRefreshOnResume = true
                        return
                    }
                    numbSwipeRefreshLayout?.setRefreshing(false)
                    // The items returned by book.firstPage replace the adapter contents through
                    // setItems, whereas loadMore appends with appendItems.
                    val items = book.firstPage(result)
                    adapter?.setItems(items)
                    // Both the no-more flag and auto load-more are recomputed on every refresh, so
                    // a list that had reached its end can page again after a reload.
                    recyclerView?.setIsNoMoreData(!book.hasMore())
                    // Edit mode keeps load-more off until it ends.
                    recyclerView?.setAutoLoadMoreEnable(book.hasMore() && adapter?.isEditMode() != true)
                    recyclerView?.setLoadingMore(false)
                    // The header counts what the adapter now holds. A count of 0 hides the header,
                    // and in edit mode it also leaves edit mode.
                    updateHeader(adapter?.getItems()?.size ?: 0)
                }

                override fun onError(e: Exception) {
                    if (!isAlive()) {
                        needRefreshOnResume = true
                        return
                    }
                    // On failure the list keeps its current items; only the spinner stops and the
                    // error is logged.
                    numbSwipeRefreshLayout?.setRefreshing(false)
                    LOG.E("DramaFavoriteFragment", "refresh error: ${e.message}")
                }
            })
    }

    private fun loadMore() {
        if (!isAlive()) return
        // When book reports no further pages, no request is made: the list is marked finished and
        // book.end is called.
        if (book.hasMore()) {
            recyclerView?.setLoadingMore(true)
            collectListApi.getCollectList(
                book.nextPageIndex(), book.pageSize(),
                object : RemoteApi.Callback<Page<DramaInfo>> {
                    override fun onSuccess(result: Page<DramaInfo>) {
                        // As in refresh, a page answered while stopped is reloaded on resume.
                        if (!isAlive()) {
                            needRefreshOnResume = true
                            return
                        }
                        // addPage and appendItems add this page after those already loaded. For
                        // example, with PAGE_SIZE 12, a full page 1 and a 5-item page 2 leave 17
                        // items.
                        val items = book.addPage(result)
                        adapter?.appendItems(items)
                        // notifyMoreFinish receives the updated hasMore; when it is false, auto
                        // load-more is also switched off just below.
                        recyclerView?.notifyMoreFinish(book.hasMore())
                        if (!book.hasMore()) {
                            recyclerView?.setIsNoMoreData(true)
                            recyclerView?.setAutoLoadMoreEnable(false)
                        }
                        // The count shown covers every loaded item, e.g. 17 after the two pages
                        // above, so the header reads 共 17 部.
                        updateHeader(adapter?.getItems()?.size ?: 0)
                    }

                    override fun onError(e: Exception) {
                        if (!isAlive()) {
                            needRefreshOnResume = true
                            return
                        }
                        // book.addPage runs only on success, so book's page position is left
                        // unchanged by a failed page.
                        recyclerView?.setLoadingMore(false)
                        LOG.E("DramaFavoriteFragment", "loadMore error: ${e.message}")
                    }
                })
        } else {
            recyclerView?.setIsNoMoreData(true)
            recyclerView?.setAutoLoadMoreEnable(false)
            book.end()
        }
    }

    // ========== Fragment 生命周期 ==========

    override fun onDestroy() {
        // The overlay bars hang on the activity window rather than in this fragment's view, so
        // they are detached here explicitly.
        super.onDestroy()
        // The receiver is removed here rather than in onDestroyView, matching its
        // once-per-fragment registration.
        unregisterCollectStatusReceiver()
        collectListApi.cancel()
        collectApi.cancel()
        // 清理浮层
        editTopBar?.apply {
            // Any running slide animation is stopped before the bar is removed from its parent.
            clearAnimation()
            (parent as? ViewGroup)?.removeView(this)
        }
        editTopBar = null
        ivEditClose = null
        tvEditTitle = null
        editBottomBar?.apply {
            clearAnimation()
            (parent as? ViewGroup)?.removeView(this)
        }
        editBottomBar = null
        tvSelectAll = null
        tvDelete = null
    }

    override fun onRefresh() {
        refresh()
    }

    override fun onLoadMore() {
        loadMore()
    }

    override fun onBackPress(): Boolean {
        // While in edit mode, back only leaves edit mode and consumes the press; otherwise the
        // base class handles it.
        if (adapter?.isEditMode() == true) {
            exitEditMode()
            return true
        }
        return super.onBackPress()
    }

    private fun isAlive(): Boolean {
        // A stopped but not yet destroyed fragment counts as not alive, which is why the request
        // callbacks defer to onResume instead of touching views.
        return activity != null && lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }

    // ========== 数据操作 ==========

    private fun openDramaDetail(item: DramaInfo) {
        // 复用 DramaPlayInfo.fromCollect 将 DramaInfo 转换为 PlayInfo
        val playInfo = DramaPlayInfo.fromCollect(item)
        // The page labels 书架 and bookshelf passed here are the same ones used by the sensor page
        // hooks.
        DramaDetailVideoFragment.playDrama(playInfo, null, false, "书架", "bookshelf", null)
        SensorManager.click_bookshelf_content(
            this,
            "duanju",
            null,
            item.dramaId,
            item.dramaTitle
        )
    }

    private fun trackExposure(item: DramaInfo) {
        // Called from the adapter's onItemExposed callback, once for each exposure the adapter
        // reports.
        SensorManager.get_bookshelf_content(this, item.dramaId, item.dramaTitle)
    }

    private fun deleteFavorites(dramaIds: Set<String>) {
        // The whole selection is sent in one uncollect call. On success the list is reloaded from
        // page 1 rather than having rows removed locally, so the header count and paging come from
        // the new result. On error, edit mode and the selection stay as they were.
        collectApi.uncollect(dramaIds.toList(), object : RemoteApi.Callback<Void> {
            override fun onSuccess(result: Void?) {
                exitEditMode()
                refresh()
            }

            override fun onError(e: Exception) {
                LOG.E("DramaFavoriteFragment", "uncollect error: ${e.message}")
            }
        })
    }

    private fun registerCollectStatusReceiver() {
        if (!mReceiverRegistered) {
            // Any sender posting this action on the same local broadcast channel causes a reload,
            // either at once or deferred until resume.
            val filter = IntentFilter("com.torbedor.iReader.drama.ACTION_COLLECT_STATUS_CHANGED")
            PluginRely.registerReceiverLocalBroadCast(mCollectStatusReceiver, filter)
            mReceiverRegistered = true
        }
    }

    private fun unregisterCollectStatusReceiver() {
        if (mReceiverRegistered) {
            PluginRely.unregisterReceiverLocalBroadCast(mCollectStatusReceiver)
            mReceiverRegistered = false
        }
    }

    // ========== 编辑模式 ==========

    private fun enterEditMode(firstSelectDramaId: String?) {
        val items = adapter?.getItems() ?: return
        // With nothing loaded, edit mode is refused, so the bars never appear over an empty list.
        if (items.isEmpty()) return

        // 隐藏 header
        headerLayout?.visibility = View.GONE

        // 显示编辑模式浮层（顶部 × + 选中计数 + 底部全选/删除）
        showEditTopBar()
        showEditBottomBar()

        // The bars are shown before the adapter switches mode, so tvDelete already exists when
        // updateDeleteButtonStyle runs below; it returns early while tvDelete is null.
        adapter?.enterEditMode(firstSelectDramaId)
        // 取消 RecyclerView 内部 touch 状态，避免卡片残留按下效果
        cancelTouchState()
        // 初始化删除按钮样式
        updateDeleteButtonStyle(adapter?.getSelectedCount() ?: 0)
        // 通知宿主进入编辑模式
        notifyHostEditMode(true)
        // 禁用下拉刷新和加载更多
        numbSwipeRefreshLayout?.isEnabled = false
        // Load-more stays off for the whole edit session, and refresh keeps it off as long as
        // isEditMode is true.
        recyclerView?.setAutoLoadMoreEnable(false)
        // 禁用外层 ViewPager 的滑动切换
        findInterceptScrollViewPager()?.setScrollEnabled(false)
    }

    /**
     * 向上遍历 View 树找到 [InterceptScrollViewPager]。
     * 用于编辑模式下禁用左右滑动切换。
     */
    private fun findInterceptScrollViewPager(): InterceptScrollViewPager? {
        // The search climbs from recyclerView's parent up to the root. It returns null when no
        // such pager encloses the list, and both callers then skip the toggle.
        var parent = recyclerView?.parent
        while (parent != null) {
            if (parent is InterceptScrollViewPager) return parent
            parent = parent.parent
        }
        return null
    }

    private fun exitEditMode() {
        // Called from back press, the × button, a successful delete, and updateHeader when the
        // list becomes empty.
        adapter?.exitEditMode()

        // 动画移除顶部 + 底部编辑浮层
        dismissEditTopBar()
        dismissEditBottomBar()

        // 恢复 header
        val items = adapter?.getItems() ?: emptyList()
        // The header comes back only when items exist; an empty list keeps it hidden, as
        // updateHeader does for a count of 0.
        if (items.isNotEmpty()) {
            headerLayout?.visibility = View.VISIBLE
        }
        // 通知宿主退出编辑模式
        notifyHostEditMode(false)
        // 恢复下拉刷新和加载更多
        numbSwipeRefreshLayout?.isEnabled = true
        recyclerView?.setAutoLoadMoreEnable(true)
        // 恢复外层 ViewPager 的滑动
        findInterceptScrollViewPager()?.setScrollEnabled(true)
    }

    /**
     * 通过反射调用栈顶 Fragment 的 `setDramaEditMode(boolean)`，通知其进入/退出编辑模式。
     * 反射失败只记录日志，不影响主流程。
     */
    private fun notifyHostEditMode(editing: Boolean) {
        try {
            val manager = coverFragmentManager ?: return
            val topFragment = manager.topFragment ?: return
            // getMethod finds only public methods, inherited ones included, with a primitive
            // boolean parameter. A top fragment without one throws NoSuchMethodException, which
            // the catch below logs.
            val setter = topFragment.javaClass.getMethod(
                "setDramaEditMode",
                Boolean::class.javaPrimitiveType
            )
            setter.invoke(topFragment, editing)
        } catch (e: Exception) {
            LOG.E("DramaFavoriteFragment", "notifyHostEditMode failed: ${e.message}")
        }
    }

    /** 选中数变化（左侧文字、删除按钮可用状态、全选文字/图标）由 adapter 回调触发 */
    private fun onSelectionChanged(selectedCount: Int) {
        // 左侧 "未选择" / "已选择 N 项"
        tvEditTitle?.text = if (selectedCount == 0) "未选择" else "已选择 $selectedCount 项"
        // Full selection is asked of the adapter rather than derived from selectedCount. For
        // example, 3 of 3 loaded items selected shows 取消全选 with the checked icon, and 2 of 3 shows
        // 全选.
        val isAllSelected = adapter?.isAllSelected() == true
        tvSelectAll?.apply {
            // 按状态切换图标
            setCompoundDrawablesWithIntrinsicBounds(
                0,
                if (isAllSelected) R.drawable.ic_drama_check_all_selected else R.drawable.ic_drama_check_all_normal,
                0, 0
            )
            // 已全选时显示 "取消全选"
            text = if (isAllSelected) "取消全选" else "全选"
        }
        // 删除按钮：按选中数切换样式
        updateDeleteButtonStyle(selectedCount)
    }

    // ========== 编辑底栏点击回调 ==========

    private fun onSelectAllClick() {
        val currentAdapter = adapter ?: return
        // The same button toggles: if everything is already selected it clears the selection,
        // otherwise it selects all.
        if (currentAdapter.isAllSelected()) {
            currentAdapter.deselectAll()
        } else {
            currentAdapter.selectAll()
        }
    }

    private fun onDeleteClick() {
        val currentAdapter = adapter ?: return
        val selectedIds = currentAdapter.getSelectedIds()
        // With nothing selected the click does nothing, matching the faded button style set by
        // updateDeleteButtonStyle for 0.
        if (selectedIds.isEmpty()) return

        val act = activity ?: return
        // The dialog is shown only when the host activity is an ActivityBase; otherwise the click
        // is ignored.
        if (act !is ActivityBase) return

        val count = selectedIds.size
        // One item gives the singular prompt; for example, 4 selected items give 是否删除所选4部短剧？.
        val promptMessage = if (count == 1) {
            "是否删除所选短剧？"
        } else {
            "是否删除所选${count}部短剧？"
        }
        try {
            val classLoader = act.classLoader
            // The listener type and dialog class are loaded by name through the activity's class
            // loader. A missing class, field or method ends in the catch, and no dialog is shown.
            val listenerClass = classLoader.loadClass("com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener")
            val buttonYesId = listenerClass.getField("BUTTON_YES").getInt(null)
            // The dynamic proxy implements the listener interface. Only an onEvent call with at
            // least two arguments whose first argument equals BUTTON_YES starts the delete; any
            // other call on the proxy returns null.
            val listenerProxy = Proxy.newProxyInstance(classLoader, arrayOf(listenerClass)) { _, method, eventArgs ->
                if (method.name == "onEvent" && eventArgs != null && eventArgs.size >= 2) {
                    val buttonId = eventArgs[0] as Int
                    if (buttonId == buttonYesId) {
                        deleteFavorites(selectedIds)
                    }
                }
                null
            }
            val bookShelfDialogControlClass =
                classLoader.loadClass("com.torbedor.iReader.bookshelf.ui.BookShelfDialogControl")
            val alertDeleteBook = bookShelfDialogControlClass.getMethod(
                "alertDeleteBook",
                Context::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, listenerClass
            )
            // The method is static, so the receiver is null. The arguments are the activity, the
            // prompt, an empty string, the cancel label, the delete label and the proxy.
            alertDeleteBook.invoke(
                null, act, promptMessage, "",
                "取消", "删除", listenerProxy
            )
        } catch (e: Exception) {
            LOG.E("DramaFavoriteFragment", "onDeleteClick reflection failed: ${e.message}")
        }
    }


    /**
     * Triggered by the adapter's first-item click. The reported click_index is the adapter item
     * count minus one, never below 0: 7 items give 6, and 0 or 1 item gives 0.
     */
    private fun navigateToTheater() {
        // 记录剧场频道并发消息切换到剧场
        ChannelManager.getInstance().setOtherPagePresenerceKey("ch_drama")
        APP.sendEmptyMessage(12354)
        // 点击上报：click_index 取列表项数减一（不小于 0）
        SensorManager.click_bookshelf_content(this, "search", adapter?.itemCount?.minus(1)?.coerceAtLeast(0) ?: 0)
    }

    // ========== Header / 编辑态 顶+底浮层 ==========

    private fun updateHeader(count: Int) {
        // This is the only path that leaves edit mode on its own: a reload with no items, for
        // example after deleting the last ones, hides the header and calls exitEditMode.
        if (count == 0) {
            headerLayout?.visibility = View.GONE
            // 编辑模式下如果列表被清空，自动退出编辑模式
            if (adapter?.isEditMode() == true) {
                exitEditMode()
            }
        } else {
            // 编辑模式下 header 保持隐藏，不受数据刷新影响
            if (adapter?.isEditMode() != true) {
                headerLayout?.visibility = View.VISIBLE
            }
            // The count is the number of loaded items, not a server-side total.
            headerCount?.text = "共 $count 部"
        }
    }
    /**
     * 顶部浮层主题适配：背景色、× 图标与标题文字颜色。
     */
    private fun applyEditTopBarTheme() {
        // Runs when the bar is created and on theme changes; the × drawable is fetched again so
        // the current day or night variant is used.
        val root = editTopBar ?: return
        val context = root.context
        root.setBackgroundColor(ContextCompat.getColor(context, R.color.drama_favorite_bg))
        ivEditClose?.setImageDrawable(
            ContextCompat.getDrawable(context, R.drawable.ic_drama_edit_cancel)
        )
        tvEditTitle?.setTextColor(ContextCompat.getColor(context, R.color.drama_color_E5000000))
    }

    /** 底栏主题适配：背景色与全选文字颜色 */
    private fun applyEditBottomBarTheme() {
        // Same as the top bar: it does nothing when the bottom bar is not attached and otherwise
        // re-resolves its colors from the current resources.
        val root = editBottomBar ?: return
        val context = root.context
        root.setBackgroundColor(ContextCompat.getColor(context, R.color.drama_favorite_bg))
        tvSelectAll?.setTextColor(ContextCompat.getColor(context, R.color.drama_color_E5000000))
    }

    /** 编辑底栏删除按钮样式：按选中数量切换图标和文字颜色 */
    private fun updateDeleteButtonStyle(selectedCount: Int) {
        val btn = tvDelete ?: return
        val ctx = btn.context
        // Zero selected uses the drama_color_66000000 text with the unable icon; one or more
        // selected uses drama_color_E5000000 with the normal delete icon.
        val isEnabled = selectedCount > 0
        // 选中 0 项时淡色，选中项目后深色
        val normalColor = ContextCompat.getColor(ctx, R.color.drama_color_66000000)
        val selectedColor = ContextCompat.getColor(ctx, R.color.drama_color_E5000000)
        btn.setTextColor(if (isEnabled) selectedColor else normalColor)
        btn.setCompoundDrawablesWithIntrinsicBounds(
            0,
            if (isEnabled) R.drawable.ic_drama_delete else R.drawable.ic_drama_delete_unable,
            0, 0
        )
    }

    // ========== 动画 ==========

    private fun showEditTopBar() {
        val act = activity ?: return
        // Only one top bar is attached at a time; a repeated call keeps the existing one.
        if (editTopBar != null) return
        // The bar is inflated without a parent because it is attached to the decor view below with
        // explicit layout params.
        editTopBar = LayoutInflater.from(act).inflate(R.layout.drama_favorite_edit_top, null)
        ivEditClose = editTopBar?.findViewById(R.id.iv_edit_close)
        ivEditClose?.setOnClickListener { exitEditMode() }
        tvEditTitle = editTopBar?.findViewById(R.id.tv_edit_title)
        applyEditTopBarTheme()

        // 适配状态栏高度：EditTopBar 从屏幕顶部 y=0 开始绘制，需给 status_bar_placeholder 设置状态栏高度
        val statusBarHeight = PluginRely.getStatusBarHeight()
        editTopBar?.findViewById<View>(R.id.status_bar_placeholder)?.layoutParams?.apply { height = statusBarHeight }

        // 把 editTopBar 加到 DecorView 顶部
        val barHeight = act.resources.getDimensionPixelSize(R.dimen.drama_edit_top_bar_height)
        // The overlay covers the status bar area plus its own bar, e.g. a 24 px status bar and a
        // 48 px bar dimension give a 72 px overlay.
        val totalHeight = statusBarHeight + barHeight
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            totalHeight,
            Gravity.TOP
        )
        // The bar is added to the decor view, above the activity content, pinned to the top. The
        // return inside let leaves showEditTopBar without animating when the decor view is not a
        // ViewGroup, and the elvis return does the same when the window is null.
        act.window?.decorView?.let { decorView ->
            val root = decorView as? ViewGroup ?: return
            root.addView(editTopBar, params)
        } ?: return

        // 从顶部滑入动画
        val anim = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f
        ).apply { duration = ANIMATION_DURATION }
        // Y moves from -1 to 0 of the bar's own height, sliding it down from just above the top
        // edge over ANIMATION_DURATION.
        editTopBar?.startAnimation(anim)
    }

    private fun dismissEditTopBar() {
        val bar = editTopBar ?: return
        // isAnimating is set only by the top bar's listener, but dismissEditBottomBar checks it
        // too, so while the top bar slides out, further dismiss calls for either bar return at
        // once.
        if (isAnimating) return
        val anim = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f
        ).apply { duration = ANIMATION_DURATION }
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                isAnimating = true
            }

            override fun onAnimationEnd(animation: Animation?) {
                // Removal is posted, so the parent changes after the animation callback returns.
                // The references are cleared so that the next showEditTopBar builds a fresh bar.
                bar.post {
                    (bar.parent as? ViewGroup)?.removeView(bar)
                    editTopBar = null
                    ivEditClose = null
                    tvEditTitle = null
                    isAnimating = false
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        bar.startAnimation(anim)
    }

    private fun showEditBottomBar() {
        val act = activity ?: return
        if (editBottomBar != null) return
        // The bar is inflated without a parent and attached through addContentView below.
        editBottomBar = LayoutInflater.from(act).inflate(R.layout.drama_favorite_edit_bottom, null)
        // 缓存 tv_select_all/tv_delete 引用
        tvSelectAll = editBottomBar?.findViewById(R.id.tv_select_all)
        tvDelete = editBottomBar?.findViewById(R.id.tv_delete)
        applyEditBottomBarTheme()

        // 点击绑定：事件收敛在 Fragment 内
        editBottomBar?.findViewById<View>(R.id.btn_delete)?.setOnClickListener { onDeleteClick() }
        // Clicks are handled here, so deleting and select-all both run through this fragment's
        // adapter.
        editBottomBar?.findViewById<View>(R.id.btn_select_all)?.setOnClickListener { onSelectAllClick() }

        // 通过 addContentView 把底栏贴在 Activity 底部
        val barHeight = act.resources.getDimensionPixelSize(R.dimen.drama_edit_bottom_bar_height)
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            barHeight,
            Gravity.BOTTOM
        )
        // addContentView adds the bar to the activity's content frame, where Gravity.BOTTOM keeps
        // it on the lower edge. It is taken off through its parent in dismissEditBottomBar or
        // onDestroy.
        act.addContentView(editBottomBar, params)

        // 从底部滑入
        val anim = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f
        ).apply { duration = ANIMATION_DURATION }
        // Y moves from 1 to 0 of the bar's own height, sliding it up from just below the bottom
        // edge.
        editBottomBar?.startAnimation(anim)
    }

    private fun dismissEditBottomBar() {
        val bar = editBottomBar ?: return
        // This checks the same isAnimating flag, which only the top bar's dismiss animation sets.
        if (isAnimating) return
        val anim = TranslateAnimation(
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f
        ).apply { duration = ANIMATION_DURATION }
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                // As with the top bar, removal is posted and the cached views are cleared so that
                // showEditBottomBar inflates a new bar next time.
                bar.post {
                    (bar.parent as? ViewGroup)?.removeView(bar)
                    editBottomBar = null
                    tvSelectAll = null
                    tvDelete = null
                }
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        bar.startAnimation(anim)
    }

    /**
     * 为每个 Item 均匀分配水平方向的间距，确保每行 N 列对齐
     */
    private class GridSpacingItemDecoration(
        private val spanCount: Int,
        private val spacing: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
        ) {
            // A view that is no longer bound to an adapter position returns NO_POSITION (-1) and
            // gets no offsets.
            val position = parent.getChildAdapterPosition(view)
            if (position < 0) return
            val column = position % spanCount
            // With spanCount 3 and spacing 72, the columns get left/right of 0/48, 24/24 and 48/0.
            // Each cell loses 48 px in total, so the cells stay equal in width, every inner gap is
            // 72 px, and the outer edges get none.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            // Vertically only a bottom offset is added, so the first row starts flush at the top
            // and rows are separated by the full spacing.
            outRect.top = 0
            outRect.bottom = spacing
        }
    }

    companion object {
        /**
         * Passed to Book and sent as the request size through book.pageSize() for both refresh and
         * loadMore.
         */
        private const val PAGE_SIZE = 12
        /**
         * All four bar slides, in and out, last 150 ms.
         */
        private const val ANIMATION_DURATION = 150L

        /**
         * Takes no arguments; all state is built in initViews once the view exists.
         */
        @JvmStatic
        fun newInstance(): DramaFavoriteFragment {
            return DramaFavoriteFragment()
        }
    }
}
