/*
 * Event asking the screen to open the developer options activity.
 */
package com.cytadex.feature.environment

internal data object ChangeDeveloperOptionsUiEvent : EnvironmentUiEvent
