package com.cytadex.feature.settings.language

import metro.MetroLanguage

/** The user picked [metroLanguage] as the language the metro's data is read in. */
data class ChangeMetroLanguageUiEvent(val metroLanguage: MetroLanguage)
