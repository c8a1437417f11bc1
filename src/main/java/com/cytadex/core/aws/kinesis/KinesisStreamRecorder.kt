package com.cytadex.core.aws.kinesis

import android.content.Context
import android.net.ConnectivityManager
import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisRecorder
import java.io.ByteArrayOutputStream

/** Saves items into the recorder made for one config, each under the name of its stream. */
class KinesisStreamRecorder(
    private val context: Context,
    private val config: KinesisConfig,
    private val recorder: KinesisRecorder,
) {

    /**
     * Saves the item's record; a forced item also sends every saved record, when the device has a
     * network. An item whose stream has no name for this user (a message of an anonymous user) is
     * dropped.
     */
    suspend fun submitKinesisable(kinesisable: Kinesisable, force: Boolean) {
        val streamName = kinesisable.stream.getStreamName(config.streamEnvironment, config.isAnonymous) ?: return
        val bytes = ByteArrayOutputStream().also { kinesisable.writeInto(it) }.toByteArray()
        if (bytes.isEmpty()) return
        recorder.saveRecord(bytes, streamName)
        if (force && isConnected()) {
            recorder.submitAllRecords()
        }
    }

    private fun isConnected(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return connectivityManager?.activeNetwork != null
    }
}
