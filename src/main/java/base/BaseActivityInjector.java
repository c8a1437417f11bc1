package base;

import com.cytadex.feature.settings.metro.change.ChangeMetroActivity;

/** Injects a ChangeMetroActivity's fields; Hilt_ChangeMetroActivity calls it once. */
public interface BaseActivityInjector {
    void injectActivity(ChangeMetroActivity activity);
}
