/*
 * An empty interface with no members; implementing it adds no behaviour.
 */
package com.cytadex.feature.tripplan.preferences

interface TripPlanPreferencesMarker
