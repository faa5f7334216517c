/*
 * Hosts one drama-module fragment in a plain FrameLayout. The page name comes either from
 * EXTRA_ENTRY, set by open, or from routing the Intent's URL through DramaPlugin. ENTRIES maps
 * that name to a fragment class name, and the fragment is created with the resolved arguments. The
 * shared DramaInteractionImpl is initialised on launch while it reports itself disabled. The
 * activity also answers one host Handler message by routing to a channel page.
 */
package com.torbedor.iReader.drama

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.torbedor.iReader.app.ui.ActivityBase
import com.torbedor.iReader.bookLibrary.model.ChannelManager
import com.torbedor.iReader.module.idriver.ad.LocalAdPosManagerProvider
import com.torbedor.iReader.plugin.PluginRely
import com.torbedor.iReader.plugin.config.plugin.DramaPlugin

/**
 * 短剧模块的启动页：初始化模块，把 Intent 的 URL 经 DramaPlugin 路由到对应页面并显示；
 * 没有 URL 时打开短剧频道。模块内直接打开某个页面时，用 [EXTRA_ENTRY] 给出页面名，参数放在 extras 中。
 */
class DramaStartActivity : ActivityBase(), Handler.Callback {

    companion object {
        const val EXTRA_ENTRY = "entry"
        const val DEFAULT_URL = "page://main/drama?key=" + DramaPlugin.KEY_DRAMA
        /**
         * Maps page names to fragment class names. A name missing here makes createFragment return
         * null, and the activity then finishes.
         */
        private val ENTRIES = mapOf(
            DramaPlugin.ENTRY_DRAMA_CHANNEL to "com.torbedor.iReader.drama.ui.shortdrama.channel.ShortDramaChannelFragment",
            DramaPlugin.ENTRY_DRAMA_DETAIL to "com.torbedor.iReader.drama.ui.shortdrama.detail.ShortDramaDetailFragment",
            DramaPlugin.ENTRY_DETAIL to "com.torbedor.iReader.drama.ui.minidrama.scene.detail.DramaDetailVideoFragment",
            "DramaFavoriteFragment" to "com.torbedor.iReader.drama.ui.minidrama.scene.favorite.DramaFavoriteFragment"
        )
        /**
         * Held in the companion, so every start activity shares this one instance and its enabled
         * state.
         */
        private val conn = DramaInteractionImpl()

        /** 在新的启动页中打开模块内的页面 */
        @JvmStatic
        fun open(activity: Activity?, entry: String, args: Bundle) {
            // With no activity, the application context starts the page, and Android needs
            // FLAG_ACTIVITY_NEW_TASK for that.
            val context = activity ?: PluginRely.getAppContext()
            val intent = Intent(context, DramaStartActivity::class.java).putExtra(EXTRA_ENTRY, entry).putExtras(args)
            if (activity == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped when conn already reports enabled.
        if (!conn.isEnabled) {
            conn.initSDK(application)
            conn.setAdPosManagerProvider(LocalAdPosManagerProvider())
        }
        setContentView(FrameLayout(this).apply { id = R.id.drama_start_content })
        // On recreation the fragment manager restores the earlier fragment into this container, so
        // adding another would stack a duplicate.
        if (savedInstanceState != null) return
        // No page could be resolved, so the activity closes instead of showing an empty screen.
        val fragment = createFragment() ?: run {
            finish()
            return
        }
        // commitNow attaches the fragment before onCreate returns, so currentFragment finds it at
        // once.
        supportFragmentManager.beginTransaction().add(R.id.drama_start_content, fragment).commitNow()
    }

    /** 页面及其参数：extras 指定的页面，否则 URL 经 DramaPlugin 路由的页面 */
    private fun createFragment(): Fragment? {
        val extras = intent.extras
        // An explicit entry wins, and its extras become the fragment arguments, including the
        // entry key itself.
        var entry = extras?.getString(EXTRA_ENTRY)
        var args = extras ?: Bundle()
        if (entry == null) {
            // With no data URL, routing falls back to DEFAULT_URL, the drama channel.
            val url = intent.dataString ?: DEFAULT_URL
            val uri = Uri.parse(url)
            val plugin = DramaPlugin()
            val target = plugin.match(url, uri, extras)
            // match returns 0 when DramaPlugin finds no target for the URL.
            if (target == 0) return null
            entry = plugin.getEntry(url, uri, target)
            args = plugin.getBundle(url, uri, extras, target)
        }
        // The name must equal a key exactly; otherwise this returns null and the activity
        // finishes.
        val className = ENTRIES[entry] ?: return null
        // The fragment is created through the fragment factory with the activity's class loader,
        // then given the resolved arguments.
        return supportFragmentManager.fragmentFactory.instantiate(classLoader, className).apply { arguments = args }
    }

    fun currentFragment(): Fragment? = supportFragmentManager.findFragmentById(R.id.drama_start_content)

    /** 宿主消息 12354（如书架"去剧场"）：打开 ChannelManager 记下的频道 */
    override fun handleMessage(msg: Message): Boolean {
        val key = ChannelManager.getInstance().otherPagePresenerceKey
        if (msg.what != 12354 || key == null) return false
        PluginRely.startActivityOrFragment(this, "page://main/drama?key=$key", null)
        return true
    }
}
