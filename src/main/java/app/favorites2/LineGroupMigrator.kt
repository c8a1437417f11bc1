package app.favorites2

import android.content.Context

/**
 * Carries the context whose legacy files the favourite line groups migration reads.
 */
class LineGroupMigrator(val context: Context)
