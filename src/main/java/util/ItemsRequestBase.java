package util;

import android.webkit.CookieManager;

/**
 * The cookies of the app's web steps: a resumed step accepts the payment page's session cookies,
 * and they are saved to disk once a page has loaded and when the step pauses, so that a step
 * opened again finds them.
 */
public final class ItemsRequestBase {

    private ItemsRequestBase() {
    }

    public static void onPageFinished() {
        CookieManager.getInstance().flush();
    }

    public static void onPause() {
        CookieManager.getInstance().flush();
    }

    public static void onResume() {
        CookieManager.getInstance().setAcceptCookie(true);
    }
}
