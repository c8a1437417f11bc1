package com.cytadex.web

import analytics.AnalyticsRecorderOwner
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import androidx.activity.SystemBarStyle
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.cytadex.core.analytics.extension.createAnalyticsFlow
import com.cytadex.core.components.CytadexComponentActivity
import app.filelog.AppLogger
import intents.readUrl
import app.permissions.BackNavigationSpecs
import webview.WebViewAnalyticsFactory
import webview.WebViewContent
import webview.WebViewScreen

/**
 * An activity that shows web content for a url read from its intent.
 * The title is read from the "t" query parameter of the intent data, or else from the "t" extra.
 */
open class WebViewActivity : CytadexComponentActivity(), AnalyticsRecorderOwner {

    // region Properties

    override val statusBarStyle: SystemBarStyle = BackNavigationSpecs.enterSpec

    /**
     * Holds the content that WebViewScreen fills in. It stays null until then, so back handling
     * falls through to the default.
     */
    private val contentState: MutableState<WebViewContent?> = mutableStateOf(null)

    override val analyticsRecorder = createAnalyticsFlow(WebViewAnalyticsFactory(this) { })

    // endregion

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Finishes the activity when the intent has no url, so nothing empty is ever shown.
        showUrl(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Keeps getIntent in step with the url shown after a reuse.
        setIntent(intent)
        showUrl(intent)
    }

    // endregion

    // region Overrides

    override fun onBackPressed() {
        // Back goes through the page history first and closes the activity only when there is
        // none.
        val webView = contentState.value?.webView
        if (webView != null && webView.canGoBack()) {
            webView.goBack()
            return
        }
        super.onBackPressed()
    }

    /**
     * The back key is also caught here, so the page history is walked whether the event arrives as
     * a key or as a back press.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val content = contentState.value
        if (keyCode == KeyEvent.KEYCODE_BACK && content != null) {
            val webView = content.webView
            if (webView != null && webView.canGoBack()) {
                webView.goBack()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    // endregion

    // region Implementation

    private fun showUrl(intent: Intent?) {
        val url: String? = intent?.readUrl()
        if (url == null || intent == null) {
            finish()
            return
        }

        // The query parameter wins over the extra. An empty parameter counts as missing, so the
        // extra is used instead.
        var title: String? = intent.data?.getQueryParameter("t")
        if (TextUtils.isEmpty(title)) title = intent.getStringExtra("t")

        AppLogger.info(TAG, "onNewUrl: title=$title, url=$url")
        // Each call replaces the whole screen, so a new intent shows only its own url and title.
        setCytadexContent {
            WebViewScreen(state = contentState, url = url, title = title)
        }
    }

    // endregion

    companion object {
        //region Constants

        private const val TAG: String = "WebViewActivity"

        // endregion

        /** Shows [url] under [title]; both go as the extras that the screen reads. */
        @JvmStatic
        fun createStartIntent(context: Context, url: String, title: String?): Intent =
            Intent(context, WebViewActivity::class.java).putExtra("url", url).putExtra("t", title)
    }
}
