/*
 * Turns a window of sensor samples into fourteen spectral metrics. It resamples the samples and
 * takes each one's magnitude, then builds an averaged periodogram. From that it reads the spectral
 * centroid, the median and the six strongest peaks. Any exception along the way yields an empty
 * list rather than a partial one.
 */
package com.zalririx.sdk.internal

internal object SpectralFeatureExtractor {
    fun extractFeatures(dataWindow: DataWindow): List<LinacMetric> = try {
        // The 25 passed here matches computePeriodogram's default sample rate, which the frequency
        // axis below relies on.
        val magnitudes = SlidingWindowSplitter.resample(
            dataWindow.samples(),
            dataWindow.timestamp(),
            20_000L,
            25
        )
            .map { it.magnitude() }
            .map { it.toDouble() }
            .toDoubleArray()

        val (frequencies, spectralIntensity) = computePeriodogram(magnitudes)
        val (spectralCentroid, spectralMedian) = spectralCentroidAndMedian(frequencies, spectralIntensity)
        // topPeaks returns the six tallest peaks in ascending height, so PeakFreq5 and PeakHeight5
        // describe the tallest one.
        val (freqPeaks, freqPeakHeights) = topPeaks(
            6, frequencies, spectralIntensity,
            25.0
        )

        listOf(
            LinacMetric.MeanFreq.of(spectralCentroid.toFloat()),
            LinacMetric.MedianFreq.of(spectralMedian.toFloat()),
            LinacMetric.PeakFreq0.of(freqPeaks[0].toFloat()),
            LinacMetric.PeakFreq1.of(freqPeaks[1].toFloat()),
            LinacMetric.PeakFreq2.of(freqPeaks[2].toFloat()),
            LinacMetric.PeakFreq3.of(freqPeaks[3].toFloat()),
            LinacMetric.PeakFreq4.of(freqPeaks[4].toFloat()),
            LinacMetric.PeakFreq5.of(freqPeaks[5].toFloat()),
            LinacMetric.PeakHeight0.of(freqPeakHeights[0].toFloat()),
            LinacMetric.PeakHeight1.of(freqPeakHeights[1].toFloat()),
            LinacMetric.PeakHeight2.of(freqPeakHeights[2].toFloat()),
            LinacMetric.PeakHeight3.of(freqPeakHeights[3].toFloat()),
            LinacMetric.PeakHeight4.of(freqPeakHeights[4].toFloat()),
            LinacMetric.PeakHeight5.of(freqPeakHeights[5].toFloat()),
        )
    } catch (e: Exception) {
        // Reached, for example, when fewer than 256 values reach the periodogram, leaving no
        // segments, or when fewer than six peaks survive spacing.
        emptyList()
    }
}
