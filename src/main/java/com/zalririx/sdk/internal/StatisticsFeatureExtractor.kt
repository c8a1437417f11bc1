/*
 * Reduces sensor samples to time-domain metrics of their vector magnitudes: mean, RMS, peak and
 * population deviation, plus shape, crest, clearance and impulse factors formed as ratios of
 * those.
 */
package com.zalririx.sdk.internal

internal object StatisticsFeatureExtractor {
    fun computeStatistics(dataWindow: DataWindow): List<LinacMetric> {
        val rawData = dataWindow.samples()

        val processedData = rawData.map { it.magnitude() }

        val mean = processedData.mean()
        val rms = processedData.rootMeanSquare()
        val peakValue = processedData.maxOrZero()

        // Float division never throws: a zero mean or RMS gives infinite or NaN factors, and an
        // empty window gives NaN statistics with a zero peak.
        return listOf(
            LinacMetric.PeakValue.of(peakValue),
            LinacMetric.Rms.of(rms),
            LinacMetric.Mean.of(mean),
            LinacMetric.Std.of(processedData.standardDeviation(mean)),
            LinacMetric.ShapeFactor.of(rms.quotient(mean)),
            LinacMetric.CrestFactor.of(peakValue.divide(rms)),
            LinacMetric.ClearanceFactor.of(
                processedData.relativeToSqrtMean(
                    peakValue
                )
            ),
            LinacMetric.ImpulseFactor.of(peakValue.ratio(mean))
        )
    }
}
