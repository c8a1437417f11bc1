/*
 * Event that carries the chosen environment, user type and custom file name to be saved.
 */
package com.cytadex.feature.environment

internal data class SaveUiEvent(
    val environmentOption: EnvironmentOption,
    val userTypeOption: UserTypeOption,
    val customFileName: String
) : EnvironmentUiEvent
