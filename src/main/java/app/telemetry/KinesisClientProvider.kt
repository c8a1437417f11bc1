/*
 * Gives callers a KinesisManager without tying them to how it is built.
 */
package app.telemetry

import com.cytadex.core.aws.kinesis.KinesisManager

interface KinesisClientProvider {
    fun getKinesisClient(): KinesisManager
}
