/*
 * Groups observable Compose state holders for the map. mapTypeState starts at DefaultMapType and
 * every other holder starts at null. All of them hold Any?, so readers must cast.
 */
package com.google.maps.android.compose

import androidx.compose.runtime.mutableStateOf

internal class MapState {
    // State holders for the composable to interact with
    val mapTypeState = mutableStateOf<Any?>(DefaultMapType)
    val mapPropertiesState = mutableStateOf<Any?>(null)
    val uiSettingsState = mutableStateOf<Any?>(null)
    val indoorEnabledState = mutableStateOf<Any?>(null)
    val mapToolbarState = mutableStateOf<Any?>(null)
    val myLocationState = mutableStateOf<Any?>(null)
    val camera = mutableStateOf<Any?>(null)
}
