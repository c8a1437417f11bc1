package app.favorites2

import android.content.Context

/**
 * Carries the context whose legacy files the favourite stops migration reads.
 */
class FavoriteStopsMigrator(val context: Context)
