/*
 * Turns each configuration from upstream into a new KinesisStreamRecorder. Each recorder stores
 * records under the manager's storage directory, targets EU_WEST_1 and uses the manager's
 * credentials.
 */
package com.cytadex.core.aws.kinesis

import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisRecorder
import com.amazonaws.mobileconnectors.kinesis.kinesisrecorder.KinesisRecorderConfig
import com.amazonaws.regions.Regions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun Flow<KinesisConfig>.toKinesisRecorder(manager: KinesisManager): Flow<KinesisStreamRecorder> = flow {
    val appContext = manager.context
    // A fresh recorder is built for every config that arrives, and none is reused.
    collect { config ->
        // Kinesis recorder config
        val recorderConfig = KinesisRecorderConfig().apply {
            withPartitionKey(config.partitionKey)
            // Caps on-disk storage at 15 * 1024 * 1024 = 15,728,640 bytes.
            withMaxStorageSize((15 * 1024 * 1024).toLong())
        }

        // Kinesis recorder
        val recorder = KinesisRecorder(
            /* directory = */ manager.storageDir,
            /* region = */ Regions.EU_WEST_1,
            /* credentialsProvider = */ manager.credentialsProvider,
            /* config = */ recorderConfig
        )

        val streamRecorder = KinesisStreamRecorder(appContext, config, recorder)
        emit(streamRecorder)
    }
}
