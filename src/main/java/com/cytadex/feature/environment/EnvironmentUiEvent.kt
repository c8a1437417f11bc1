package com.cytadex.feature.environment

/** What the user does on the environment screen: save a choice, or open the developer options. */
internal sealed interface EnvironmentUiEvent
