package com.cytadex.data.tripplan.itinerary.utils

import com.cytadex.data.geo.GeocodingRepository

/** The itineraries' geographic lookups, through the geocoding repository (no caller reads a member of it yet). */
class ItineraryGeoUtils(private val geocodingRepository: GeocodingRepository)
