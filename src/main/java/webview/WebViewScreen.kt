package webview

import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

/** What a web screen shows: its web view, whose page history the back key walks. */
class WebViewContent(val webView: WebView?)

/**
 * A web page under a top bar with [title]. The web view opens [url], keeps the links it follows
 * inside itself and is handed to [state] once it is made.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WebViewScreen(state: MutableState<WebViewContent?>, url: String, title: String?) {
    Scaffold(topBar = { TopAppBar(title = { Text(title.orEmpty()) }) }) { padding ->
        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    webViewClient = WebViewClient()
                    loadUrl(url)
                    state.value = WebViewContent(this)
                }
            },
            modifier = Modifier.fillMaxSize().padding(padding),
        )
    }
}
