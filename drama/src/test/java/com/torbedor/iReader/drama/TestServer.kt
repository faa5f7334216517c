package com.torbedor.iReader.drama

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.torbedor.iReader.drama.data.remote.RemoteApi
import com.torbedor.iReader.drama.server.DramaServer
import org.robolectric.Shadows.shadowOf

/** The drama server stand-in, started once per test JVM on a free port before PluginRely reads the setting. */
object TestServer {
    val server: DramaServer by lazy {
        DramaServer.start(0).also { System.setProperty(DramaServer.SETTING, it.baseUrl()) }
    }

    /** The server with no collects, likes or progress left by earlier tests. */
    fun fresh(): DramaServer = server.also { it.reset() }
}

/** Runs the main looper until [done] holds, while the server answers on other threads. */
fun waitUntil(timeoutMs: Long = 20_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/** The views of the given type in the tree under [v], in layout order. */
fun <T> views(v: View, type: Class<T>): List<T> =
    (if (type.isInstance(v)) listOf(type.cast(v)!!) else emptyList()) +
        (if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it), type) } else emptyList())

/** Calls [call] with a RemoteApi.Callback and waits for its answer. */
fun <T> await(call: (RemoteApi.Callback<T>) -> Unit): Result<T> {
    var result: Result<T>? = null
    call(object : RemoteApi.Callback<T> {
        override fun onSuccess(data: T) {
            result = Result.success(data)
        }

        override fun onError(e: Exception) {
            result = Result.failure(e)
        }
    })
    waitUntil { result != null }
    return result!!
}
