/*
 * Supplies the stream of configurations that KinesisManager turns into recorders.
 */
package com.cytadex.core.aws.kinesis

import kotlinx.coroutines.flow.Flow

interface KinesisConfigProvider {

    fun observeConfig(): Flow<KinesisConfig>
}
