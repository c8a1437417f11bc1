package com.zalririx.sdk.internal

import android.content.SharedPreferences
import kotlinx.coroutines.withContext

/**
 * Whether motion data were collected for the current journey, kept in the SDK's preferences; the
 * first commit's three calls take no data and give no typed answer, so this holds the one flag they
 * can share: saved, read and cleared on the I/O dispatcher.
 */
internal class MotionDataRepositoryImpl(
    private val sharedPreferences: SharedPreferences,
    private val dispatcherProvider: DispatcherProvider2
) : MotionDataRepository {

    override suspend fun clearMotionData(): Any = withContext(dispatcherProvider.ioDispatcher) {
        sharedPreferences.edit().remove(MOTION_DATA_KEY).apply()
    }

    override suspend fun fetchMotionData(): Any = withContext(dispatcherProvider.ioDispatcher) {
        sharedPreferences.getBoolean(MOTION_DATA_KEY, false)
    }

    override suspend fun saveMotionData(): Any = withContext(dispatcherProvider.ioDispatcher) {
        sharedPreferences.edit().putBoolean(MOTION_DATA_KEY, true).apply()
    }

    private companion object {
        const val MOTION_DATA_KEY = "motion_data_saved"
    }
}
