package com.cytadex.feature.settings.about;

/** Injects an AboutAndContactActivity's fields; Hilt_AboutAndContactActivity calls it once. */
public interface AboutAndContactComponent {
    void injectAboutAndContactActivity(AboutAndContactActivity activity);
}
