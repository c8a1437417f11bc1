package com.zalririx.sdk.internal

import android.content.Context

/**
 * The device's Google Play services, which the SDK's positions come through, as the trackers manager
 * is handed it (`ContextFactory`); the first commit calls none of its members, so it holds none yet.
 */
internal class PlayServicesVersion(@Suppress("UNUSED_PARAMETER") context: Context)
