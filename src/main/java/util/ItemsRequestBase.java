package util;

import android.webkit.CookieManager;

/**
 * Keeps the cookies of the app's web steps on disk: a payment page's session cookies are saved
 * once a page has loaded and when its step is paused, so that a step opened again finds them.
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

    /** Cookies are taken again as the step resumes. */
    public static void onResume() {
        CookieManager.getInstance().setAcceptCookie(true);
    }
}
