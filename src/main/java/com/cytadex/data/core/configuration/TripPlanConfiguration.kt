package com.cytadex.data.core.configuration

/** The trip planner part of the app's configuration. */
class TripPlanConfiguration(val algorithmType: TripPlanAlgorithmType)
