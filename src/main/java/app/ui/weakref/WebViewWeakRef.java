/*
 * Weak reference to a WebView, cast from Object on construction.
 */
package app.ui.weakref;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public final class WebViewWeakRef extends WeakReference<WebView> {
    public WebViewWeakRef(Object obj) {
        super((WebView) obj);
    }
}
