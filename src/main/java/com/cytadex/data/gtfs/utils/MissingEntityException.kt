package com.cytadex.data.gtfs.utils

/** A GTFS entity that an itinerary names is not in the metro's data. */
class MissingEntityException(message: String) : IllegalStateException(message)
