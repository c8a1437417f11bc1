package analytics

/** Sends the records of finished analytics flows. */
interface AnalyticsReporter {

    /** Sends the record; an immediate one goes out with every record waiting before it. */
    fun report(record: FlowRecord, immediate: Boolean)
}
