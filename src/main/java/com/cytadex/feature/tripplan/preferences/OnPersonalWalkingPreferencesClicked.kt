/*
 * Singleton TripPlanPreferencesMarker value with no data; equality is by type alone.
 */
package com.cytadex.feature.tripplan.preferences

internal data object OnPersonalWalkingPreferencesClicked : TripPlanPreferencesMarker
