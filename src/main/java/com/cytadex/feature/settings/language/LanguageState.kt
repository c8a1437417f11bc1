/*
 * Models the language settings screen's three load states: initializing, error, or success
 * carrying the metro language data and a current language key string.
 */
package com.cytadex.feature.settings.language

import metro.MetroLanguageData

internal sealed interface LanguageState{
data object Initializing: com.cytadex.feature.settings.language.LanguageState
    data object Error: com.cytadex.feature.settings.language.LanguageState
    data class Success(val metroLanguageData: MetroLanguageData, val currentMetroLanguageKey: String): com.cytadex.feature.settings.language.LanguageState
}
