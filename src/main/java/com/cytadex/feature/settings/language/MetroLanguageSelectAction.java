/*
 * Wraps one language option as a no-argument click action that reports a
 * ChangeMetroLanguageUiEvent for that option to a callback, unless the new-language flag is set.
 */
package com.cytadex.feature.settings.language;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import metro.MetroLanguage;

public final class MetroLanguageSelectAction implements Function0 {
    /**
     * Fixed for the life of this action, so a true value makes every click on this instance inert.
     */
    public final boolean $enableNewLanguage;
    public final Function1 $onSelected;
    public final String $language;
    public final MetroLanguage $option;

    public MetroLanguageSelectAction(boolean z, Function1 function1, String str, MetroLanguage metroLanguage) {
        this.$enableNewLanguage = z;
        this.$onSelected = function1;
        this.$language = str;
        this.$option = metroLanguage;
    }

    @Override
    public final Object invoke() {
        // When enableNewLanguage is true the click does nothing. Otherwise onSelected gets a
        // ChangeMetroLanguageUiEvent for the option.
        if (!this.$enableNewLanguage) {
            this.$onSelected.invoke(new ChangeMetroLanguageUiEvent(this.$option));
        }
        // Unit is returned whether or not the callback ran.
        return Unit.INSTANCE;
    }
}
