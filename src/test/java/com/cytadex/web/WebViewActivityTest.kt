/*
 * Starts the web activity under Robolectric with different intents. It reads the Compose texts on
 * screen and the url last loaded by the WebView found in the window's view tree.
 */
package com.cytadex.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cytadex.feature.composeRoot
import com.cytadex.feature.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The web screen opens its url under its title; a link's own title wins over the extra, and without a url the screen closes. */
@RunWith(AndroidJUnit4::class)
class WebViewActivityTest {

    private val app = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Depth-first search: returns this view if it is a WebView, otherwise the first WebView found
     * among a group's children in order, or null if there is none.
     */
    private fun View.webView(): WebView? = this as? WebView
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).webView() } }

    private fun open(intent: Intent): WebViewActivity {
        val screen = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    @Test
    fun theScreenShowsItsUrlUnderItsTitleAndClosesWithoutOne() {
        val page = open(WebViewActivity.createStartIntent(app, "https://topup.example/cards", "Top up"))
        assertTrue(composeRoot(page)!!.texts().toString(), "Top up" in composeRoot(page)!!.texts())
        assertEquals("https://topup.example/cards", shadowOf(page.window.decorView.webView()).lastLoadedUrl)

        val link = open(WebViewActivity.createStartIntent(app, "https://topup.example/cards", "Top up")
            .setData(Uri.parse("app://web?url=https%3A%2F%2Fhelp.example%2F&t=Help")))
        assertTrue("Help" in composeRoot(link)!!.texts())
        assertEquals("https://help.example/", shadowOf(link.window.decorView.webView()).lastLoadedUrl)

        // An intent that names only the component, with no url or title.
        assertTrue(open(Intent(app, WebViewActivity::class.java)).isFinishing)
    }
}
