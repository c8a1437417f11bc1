package screens;

import com.cytadex.feature.settings.metro.select.SelectMetroActivity;

/** Injects a SelectMetroActivity's fields; Hilt_SelectMetroActivity calls it once. */
public interface ScreenInjector {
    void injectSelectMetroActivity(SelectMetroActivity activity);
}
