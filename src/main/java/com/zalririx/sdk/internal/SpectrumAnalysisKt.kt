/*
 * Numeric helpers behind both feature extractors. One group computes float statistics on sample
 * magnitudes. The other is a spectral chain: computePeriodogram cuts a signal into overlapping
 * segments, detrends, Hann-windows and FFTs each one, then scales and averages the per-bin
 * magnitudes across segments. spectralCentroidAndMedian and topPeaks read that spectrum, and
 * topPeaks uses findPeaks, which finds local maxima and thins them with suppressNearby.
 */
@file:JvmName("SpectrumAnalysisKt")

package com.zalririx.sdk.internal

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sqrt
import org.jtransforms.fft.DoubleFFT_1D

/**
 * Both references share the shape DataWindow to List<LinacMetric>, so callers can treat the two
 * extractors alike.
 */
internal val statisticsMapper = StatisticsFeatureExtractor::computeStatistics
internal val spectralMapper = SpectralFeatureExtractor::extractFeatures

internal fun square(value: Float): Float = value * value
internal fun Float.ratio(denominator: Float): Float = this / denominator
internal fun Float.quotient(denominator: Float): Float = this / denominator
internal fun Iterable<Float>.rootMeanSquare(): Float = sqrt(squares().mean())
internal fun Iterable<Float>.squareRoots(): List<Float> = map { sqrt(it) }
internal fun square(value: Double): Double = value * value
/**
 * An empty input gives 0f rather than an exception.
 */
internal fun Iterable<Float>.maxOrZero(): Float {
    val it = iterator()
    if (!it.hasNext()) return 0f
    var max = it.next()
    while (it.hasNext()) max = maxOf(max, it.next())
    return max
}

// Compares boxed values, so NaN and signed zeros are matched by equals()
internal fun DoubleArray.indexOfValue(
    element: Double
): Int = toTypedArray().indexOf(element)

internal fun DoubleArray.scale(
    scalar: Double
): DoubleArray = map { it * scalar }.toDoubleArray()

internal fun Float.divide(denominator: Float): Float = this / denominator
internal fun Iterable<Float>.mean(): Float = average().toFloat()
internal fun SensorData.magnitude(): Float = sqrt(
    square(x) + square(y) + square(z)
)

internal fun DoubleArray.meanDetrend(): DoubleArray = this.let { data ->
    val mean = data.average()
    data.map { it - mean }.toDoubleArray()
}

/**
 * Divides by the count, not count minus one, giving the population deviation; an empty list yields
 * NaN.
 */
internal fun List<Float>.standardDeviation(mean: Float): Float {
    val sumOfSquaredDifferences = this.sumByFloat { value -> square(value - mean) }
    val population = this.size
    return sqrt(sumOfSquaredDifferences / population)
}

/**
 * Divides maxValue by the squared mean of square roots; for values 1 and 4 the roots average 1.5,
 * so 4 / 2.25 ≈ 1.78.
 */
internal fun Iterable<Float>.relativeToSqrtMean(maxValue: Float) = maxValue / square(squareRoots().mean())
internal fun Iterable<Float>.squares() = map(::square)

/**
 * The column count comes from the first row, so the array must be non-empty and rectangular.
 */
internal fun Array<DoubleArray>.transpose(): Array<DoubleArray> {
    val columnCount = this[0].size
    return Array(columnCount) { columnIndex ->
        DoubleArray(size) { rowIndex -> this[rowIndex][columnIndex] }
    }
}

internal fun Array<DoubleArray>.scaleRows(scalar: Double): Array<DoubleArray> {
    return Array(size) { index -> this[index].scale(scalar) }
}

/**
 * Multiplies each row of other element-wise by this array; result rows take this array's length.
 */
internal fun DoubleArray.multiplyRows(other: Array<DoubleArray>): Array<DoubleArray> {
    return Array(other.size) { index -> other[index].multiply(this) }
}

internal fun DoubleArray.multiply(other: DoubleArray): DoubleArray = DoubleArray(size) { i -> this[i] * other[i] }

internal fun computePeriodogram(
    signal: DoubleArray,
    sampleRate: Int = 25,
    windowSize: Int = 256
): Pair<DoubleArray, DoubleArray> {
    // With the default 256-sample window the hop is 128, and the 129 bins are spaced 25/256 ≈
    // 0.098 Hz apart.
    val overlap = windowSize / 2
    // Normalise by sample rate and window energy to get a power spectral density
    val window = windowSize.hann
    val hannNormSquared = window.multiply(window).sum()
    val scale = 1.0 / (sampleRate * hannNormSquared)
    val freqs = windowSize.frequencyBins(sampleRate.toDouble())
    val stft = signal.shortTimeFourier(window, windowSize, overlap, windowSize)
    val mag = stft.magnitudes().scaleRows(scale)
    // Rows are segments here; doubling folds the discarded negative frequencies into every bin but
    // the first and last.
    val pxxDouble = mag.map(OneSidedScaler::doubleInterior).toTypedArray()
    // Transposing makes each row one frequency bin across all segments, so averaging yields one
    // value per bin.
    val pxx = pxxDouble.transpose()
    val results = pxx.map(DoubleArray::average).toDoubleArray()

    return freqs to results
}

internal fun Array<Array<ComplexNumber>>.magnitudes() = map(MagnitudeMapper::toMagnitudes).toTypedArray()

/**
 * Works on a copy because realForward overwrites its input. For an even size, the packed layout
 * holds bin 0's real part at index 0, the Nyquist real part at index 1, and bin k at 2k and 2k +
 * 1.
 */
internal fun DoubleArray.fft(size: Int): Array<ComplexNumber> {
    val fftBuffer = this.copyOf()
    DoubleFFT_1D(size.toLong()).realForward(fftBuffer, 0)

    val halfSize = size / 2

    return Array(halfSize + 1) { k ->
        when (k) {
            0 -> ComplexNumber(fftBuffer[0], 0.0)
            halfSize -> ComplexNumber(fftBuffer[1], 0.0)
            else -> ComplexNumber(fftBuffer[2 * k], fftBuffer[2 * k + 1])
        }
    }
}

/**
 * Starts one step before zero so the first increment lands on 0. For 1000 values, size 256 and
 * overlap 128: step 128, count 872 / 128 = 6, and the last 104 values are dropped.
 */
internal fun DoubleArray.segment(size: Int, overlap: Int): Array<DoubleArray> {
    val step = size - overlap
    val segmentCount = (this.size - overlap) / step
    var position = -step

    return Array(segmentCount) {
        position += step
        sliceArray(position until position + size)
    }
}

/**
 * The step argument serves as the segment length; each segment is detrended, then windowed, then
 * transformed with fftSize points.
 */
internal fun DoubleArray.shortTimeFourier(
    win: DoubleArray,
    step: Int,
    overlap: Int,
    fftSize: Int
): Array<Array<ComplexNumber>> {
    val segments = win.multiplyRows(
        segment(step, overlap)
            .map(MeanDetrendFunction::detrend)
            .toTypedArray()
    )

    return segments.map { it.fft(fftSize) }.toTypedArray()
}

/**
 * Endpoints are never reported; for [0, 2, 2, 1] the rise at 1 leads to a plateau ending at 2,
 * giving left 1, right 2, midpoint 1.
 */
internal fun DoubleArray.findPeakRanges(): Triple<IntArray, IntArray, IntArray> {
    val midpoints = mutableListOf<Int>()
    val lefts = mutableListOf<Int>()
    val rights = mutableListOf<Int>()
    val n = this.size

    var i = 1
    var k = 0
    val last = n - 1

    // A peak is a rising edge followed by a plateau that drops afterwards
    while (i < last) {
        if (this[i - 1] < this[i]) {
            var iAhead = i + 1
            // The scan stops at the last index, so a plateau reaching the end is compared with
            // itself and never counts as a peak.
            while (iAhead < last && this[iAhead] == this[i]) {
                iAhead += 1
            }
            if (this[iAhead] < this[i]) {
                lefts.add(i)
                rights.add(iAhead - 1)
                midpoints.add((lefts[k] + rights[k]) / 2)
                k += 1
                i = iAhead
            }
        }
        i += 1
    }

    return Triple(midpoints.toIntArray(), lefts.toIntArray(), rights.toIntArray())
}

internal fun DoubleArray.cumulativeSum(): DoubleArray {
    var sum = 0.0
    return DoubleArray(this.size) {
        sum += this[it]
        sum
    }
}

/**
 * A periodic Hann window: 0 at index 0, 1 at index N/2, and not back to 0 at the end; for N = 256,
 * w[128] = 1.
 */
internal val Int.hann: DoubleArray
    get() {
        val c = 2 * PI / this
        return DoubleArray(this) { 0.5 * (1 + cos(it * c - PI)) }
    }

/**
 * Returns N/2 + 1 bin frequencies, from 0 up to rate / 2 for an even N.
 */
internal fun Int.frequencyBins(rate: Double): DoubleArray {
    val delta = rate / this
    val size = this / 2 + 1
    return DoubleArray(size) { it * delta }
}

/**
 * The centroid is the frequency-weighted sum of normalised power, and the median is where the
 * cumulative share reaches 0.5; zero total power returns 0 for both.
 */
internal fun spectralCentroidAndMedian(freqs: DoubleArray, pxx: DoubleArray): Pair<Double, Double> {
    val pn = pxx.sum()
    if (pn == 0.0) return 0.0 to 0.0
    val pdfs = pxx.divideEach(pn)
    val mean = freqs.multiply(pdfs).sum()
    val cdfs = pdfs.cumulativeSum()
    val median = interpolate(0.5, cdfs, freqs)
    return mean to median
}

private fun DoubleArray.divideEach(scalar: Double): DoubleArray =
    map { it / scalar }.toDoubleArray()

internal fun topPeaks(
    k: Int, freqs: DoubleArray, pxx: DoubleArray, minDistance: Double
): Pair<DoubleArray, DoubleArray> {
    // With the extractor's 25.0 this is 3.125, truncated to 3 bins in suppressNearby.
    val peaks = pxx.findPeaks(minimumDistance = minDistance / 8)

    require(k <= peaks.size) { "k must me less or equal than number of peaks" }

    // The tallest k heights are reversed into ascending order; indexOfValue finds the first bin
    // holding each height, so equal heights share one frequency.
    val topPeaks = pxx.getValues(peaks)
        .sortedDescending()
        .take(k)
        .reversed()
        .toDoubleArray()

    val indices = topPeaks.map { pxx.indexOfValue(it) }.toIntArray()

    return freqs.getValues(indices) to topPeaks
}

internal fun DoubleArray.getValues(indexes: IntArray) =
    DoubleArray(indexes.size) { i -> this[indexes[i]] }

/**
 * Values outside x's range clamp to y's ends; mismatched or empty arrays give 0. For x = [0.2,
 * 0.6], y = [1, 3] and 0.5, the result is 1 + 0.3 × 5 = 2.5.
 */
internal fun interpolate(value: Double, x: DoubleArray, y: DoubleArray): Double {
    return if (x.size != y.size || x.isEmpty()) 0.0
    else if (value <= x[0]) y[0]
    else if (value >= x[x.size - 1]) y[y.size - 1]
    else {
        var index = -1
        for (i in 0 until x.size - 1) {
            if (value in x[i]..x[i + 1]) {
                index = i
                break
            }
        }
        if (index < 0)
            return 0.0

        val x1 = x[index]
        val x2 = x[index + 1]

        val y1 = y[index]
        val y2 = y[index + 1]

        val diff = x2 - x1

        if (diff == 0.0) throw IllegalArgumentException("division by zero")

        val slope = (y2 - y1) / diff
        return y1 + (value - x1) * slope
    }
}

internal fun DoubleArray.findPeaks(
    minimumDistance: Double
): IntArray = run {
    val (midpoints, _, _) = findPeakRanges()
    suppressNearby(
        midpoints,
        getValues(midpoints),
        minimumDistance
    )
        .let { suppressedPeaks ->
            midpoints.filterIndexed { ii, _ -> suppressedPeaks[ii] }.toIntArray()
        }
}

/**
 * Returns one flag per peak, true to keep; peaks must be in ascending position, since each scan
 * stops at the first neighbour at least distance away.
 */
internal fun suppressNearby(peaks: IntArray, priority: DoubleArray, minimumDistance: Double): BooleanArray {
    val distance = minimumDistance.toInt()
    var suppress = BooleanArray(peaks.size) { true }
    val order = priority
        .withIndex()
        .sortedBy { iv -> iv.value }
        .map { iv -> iv.index }
    // Visit peaks from the highest priority down to the lowest
    for (position in peaks.size - 1 downTo 0) {
        val ii = order[position]
        // Already-removed peaks suppress nothing; for peaks 10, 12, 20 with heights 1, 5, 2 and
        // distance 3, peak 12 removes 10 while 20 stays.
        if (suppress[ii]) {
            // Suppress left neighbours
            var pendingSuppress = ii - 1
            while (pendingSuppress >= 0
                && peaks[ii] - peaks[pendingSuppress] < distance
            ) {
                suppress[pendingSuppress] = false
                pendingSuppress -= 1
            }
            // Suppress right neighbours
            pendingSuppress = ii + 1
            while (pendingSuppress < peaks.size
                && peaks[pendingSuppress] - peaks[ii] < distance
            ) {
                suppress[pendingSuppress] = false
                pendingSuppress += 1
            }
        }
    }
    return suppress
}

internal fun Iterable<Float>.sumByFloat(selector: (Float) -> Float): Float {
    var sum = 0f
    for (value in this) {
        sum += selector(value)
    }
    return sum
}
