package com.cytadex.feature.settings.language;

/** Injects a ChangeMetroLanguageActivity's fields; Hilt_ChangeMetroLanguageActivity calls it once. */
public interface ChangeMetroLanguageComponent {
    void inject(ChangeMetroLanguageActivity activity);
}
