package com.cytadex.data.tripplan.realtime

/** Real-time information of the trip plan's itineraries (the component binds it; no caller reads a member of it yet). */
interface ItineraryRealTimeRepository
