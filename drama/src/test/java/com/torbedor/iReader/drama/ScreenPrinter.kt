package com.torbedor.iReader.drama

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Not a test: runs the start Activity for the URL in -Ddrama.url (the channel when absent) against the server
 * stand-in and prints the text on the screen once it has loaded. See the README.
 */
@RunWith(RobolectricTestRunner::class)
class ScreenPrinter {
    @Test
    fun printScreen() {
        TestServer.fresh()
        val url = System.getProperty("drama.url")
        val intent = Intent(RuntimeEnvironment.getApplication(), DramaStartActivity::class.java)
        if (!url.isNullOrEmpty()) intent.data = Uri.parse(url)
        val activity = Robolectric.buildActivity(DramaStartActivity::class.java, intent).setup().visible().get()
        val end = System.currentTimeMillis() + 3000
        waitUntil { System.currentTimeMillis() > end }
        println(screenText(activity.window.decorView).joinToString("\n"))
    }
}

/** The texts of the shown TextViews, in layout order. */
fun screenText(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
    view is ViewGroup -> (0 until view.childCount).flatMap { screenText(view.getChildAt(it)) }
    else -> emptyList()
}
