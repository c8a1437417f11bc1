package analytics

import analyticsconstants.AnalyticsConstants
import com.cytadex.core.aws.kinesis.KinesisManager
import com.cytadex.core.aws.kinesis.KinesisStream
import com.cytadex.core.aws.kinesis.Kinesisable
import java.io.OutputStream

/** Sends each record to the analytics stream through Kinesis. */
class KinesisAnalyticsReporter(private val kinesisManager: KinesisManager) : AnalyticsReporter {

    override fun report(record: FlowRecord, immediate: Boolean) {
        kinesisManager.submit(listOf(FlowRecordKinesisable(record)), immediate)
    }
}

/**
 * A flow record as UTF-8 text: a line with the flow key and start time, one line for each constant,
 * then one line for each event with its attributes.
 */
private class FlowRecordKinesisable(private val record: FlowRecord) : Kinesisable {

    override val stream: KinesisStream
        get() = KinesisStream.ANALYTICS

    override val isCompressed: Boolean
        get() = false

    override suspend fun writeInto(stream: OutputStream) {
        val text = buildString {
            append("flow\t").append(record.flowKey.name).append('\t').append(record.startTime).append('\n')
            (record.constantsProvider?.get() as AnalyticsConstants?)?.values?.forEach { (key, value) ->
                append("constant\t").append(key).append('\t').append(value).append('\n')
            }
            synchronized(record) { record.events.toList() }.forEach { event ->
                append("event\t").append(event.eventKey.name)
                event.attributes.forEach { (key, value) -> append('\t').append(key.name).append('=').append(value) }
                append('\n')
            }
        }
        stream.write(text.toByteArray(Charsets.UTF_8))
    }
}
