package com.zalririx.sdk.internal

internal object StatisticsFeatureExtractor {
    /**
     * Float division never throws, so a zero mean or rms gives Infinity or NaN ratios.
     */
    fun computeStatistics(dataWindow: DataWindow): List<LinacMetric> {
        val rawData = dataWindow.samples()

        val processedData = rawData.map { it.magnitude() }

        val mean = processedData.mean()
        val rms = processedData.rootMeanSquare()
        val peakValue = processedData.maxOrZero()

        return listOf(
            LinacMetric.PeakValue(peakValue),
            LinacMetric.Rms(rms),
            LinacMetric.Mean(mean),
            LinacMetric.Std(processedData.standardDeviation(mean)),
            LinacMetric.ShapeFactor(rms.quotient(mean)),
            LinacMetric.CrestFactor(peakValue.divide(rms)),
            LinacMetric.ClearanceFactor(
                processedData.relativeToSqrtMean(
                    peakValue
                )
            ),
            LinacMetric.ImpulseFactor(peakValue.ratio(mean))
        )
    }
}
