/*
 * Turns windows of sensor data into MotionDataEvent values carrying computed features.
 * MotionDataSource wraps the collector and tracker data to produce a flow of DataWindow.
 * MotionDataFlow is a cold flow that, on each collect, runs both feature calculators on every
 * window, joins the results and emits an event stamped with server time. start and stop only drive
 * the sensor collector; events appear only while some caller collects motionDataFlow.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.internal.domains.events.motiondata.MotionDataEvent
import com.zalririx.sdk.internal.domains.events.motiondata.MotionDataFeatures
import com.zalririx.sdk.internal.domains.events.motiondata.MotionDataWindow
import com.zalririx.sdk.internal.services.tracking.domain.TrackerData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class MotionDataProcessor(
    trackerData: TrackerData,
    private val sensorDataCollector: SensorDataCollector,
    private val timeDomainCalculator: (DataWindow) -> List<Double>,
    private val frequencyDomainCalculator: (DataWindow) -> List<Double>,
    private val serverClock: ServerClock,
) {

    /**
     * Must stay declared above motionDataFlow, because property initializers run in order and
     * motionDataFlow calls sensorDataSource.flow().
     */
    private val sensorDataSource = MotionDataSource(
        sensorDataCollector = sensorDataCollector,
        trackerData = trackerData,
    )
    val motionDataFlow = MotionDataFlow(sensorDataSource.flow(), this)

    fun start() {
        sensorDataCollector.start()
    }

    fun stop() {
        sensorDataCollector.stop()
    }

    internal class MotionDataFlow(
        private val upstream: Flow<DataWindow>,
        private val processor: MotionDataProcessor,
    ) : Flow<MotionDataEvent> {

        /**
         * Every collect builds a new wrapping collector and collects upstream again, so two
         * collectors mean two independent upstream collections.
         */
        override suspend fun collect(collector: FlowCollector<MotionDataEvent>) {
            upstream.collect(
                collector = MotionDataFlowCollector(
                    downstream = collector,
                    processor = processor,
                ),
            )
        }

        internal class MotionDataFlowCollector(
            private val downstream: FlowCollector<MotionDataEvent>,
            private val processor: MotionDataProcessor,
        ) : FlowCollector<DataWindow> {
            /**
             * Both calculators run one after the other in the collecting coroutine, and emit
             * suspends until downstream has taken the event.
             */
            override suspend fun emit(value: DataWindow) {
                val timeDomainFeatures = processor.timeDomainCalculator(value)
                val frequencyDomainFeatures = processor.frequencyDomainCalculator(value)
                // Frequency-domain features come first, followed by the time-domain ones
                val data = frequencyDomainFeatures + timeDomainFeatures
                // The timestamp is taken when the window is processed, not from the window itself.
                val event = MotionDataEvent(
                    dataWindow = MotionDataWindow.fromDataWindow(value),
                    dataFeature = MotionDataFeatures.fromDataFeatureList(data),
                    timestamp = processor.serverClock.now(),
                )

                downstream.emit(event)
            }
        }
    }
}
