/*
 * Routes submitted Kinesisable items through one unlimited channel into the recorder built from
 * the latest distinct configuration. Recorders are shared with a replay of one. A collector on the
 * single-threaded I/O scope swaps the channel consumer each time a new recorder arrives.
 * Submissions wait in the channel between consumers.
 */
package com.cytadex.core.aws.kinesis

import android.content.Context
import com.amazonaws.auth.AWSCredentialsProvider
import kotlinx.coroutines.CoroutineDispatcher as DefaultDispatcherType
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import storage.AppStorage

class KinesisManager(
    internal val context: Context,
    storage: AppStorage,
    processScope: CoroutineScope,
    defaultDispatcher: DefaultDispatcherType,
    ioDispatcher: CoroutineDispatcher,
    internal val credentialsProvider: AWSCredentialsProvider,
    configProvider: KinesisConfigProvider,
) {

    internal val storageDir = storage["kinesis"]
    /**
     * A parallelism of one runs at most one coroutine of this scope at a time.
     */
    internal val ioScope = processScope + ioDispatcher.limitedParallelism(1)
    private val defaultScope = processScope + defaultDispatcher.limitedParallelism(1)

    /** Submit data to be sent by kinesis **/
    fun submit(kinesisables: Collection<Kinesisable>, force: Boolean): Deferred<*> {
        // Queues every item with the same force flag, in iteration order; the Deferred completes
        // once all items are queued.
        return defaultScope.async {
            kinesisables.forEach { kinesisable ->
                submitChannel.send(kinesisable to force)
            }
        }
    }

    private val records: SharedFlow<KinesisStreamRecorder>

    private val consumerJob = AtomicReference<Job?>(null)

    /**
     * Unlimited capacity means send never suspends.
     */
    private val submitChannel = Channel<Pair<Kinesisable, Boolean>>(Channel.UNLIMITED)

    init {
        records = configProvider.observeConfig()
            .distinctUntilChanged()
            .toKinesisRecorder(manager = this)
            .shareIn(
                scope = ioScope,
                started = SharingStarted.Eagerly,
                replay = 1
            )

        ioScope.launch {
            records.collect { recorder -> collectKinesisRecords(recorder) }
        }
    }

    /** Replaces the running consumer with one that writes into the given recorder */
    private suspend fun collectKinesisRecords(recorder: KinesisStreamRecorder) {
        // Cancels the old consumer and waits for it to end before the next one starts, so two
        // consumers never read the channel at once.
        consumerJob.get()?.cancelAndJoin()
        consumerJob.set(consumeKinesisRecords(recorder))
    }

    private fun consumeKinesisRecords(recorder: KinesisStreamRecorder): Job = ioScope.launch {
        for ((kinesisable, force) in submitChannel) {
            recorder.submitKinesisable(kinesisable, force)
        }
    }
}
