package webview;

import android.webkit.WebSettings;

import androidx.annotation.NonNull;

/** The settings that every web step's view shares: pages fit the screen's width. */
public final class WebSettingsConfigurator {

    private WebSettingsConfigurator() {
    }

    public static void apply(@NonNull WebSettings settings) {
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
    }
}
