/*
 * Feeds the positions of a pointer change into two one-dimensional trackers and provides a
 * least-squares polynomial fit with its dot-product helper. trackPointerChange splits each packed
 * position into two float halves for tracker.a and tracker.b, adds historical samples before the
 * current one, and stores each change's uptime in tracker.c so the next call can measure the gap.
 */
package app.velocity

import androidx.compose.ui.input.pointer.d_2
import androidx.compose.ui.input.pointer.l_2
import androidx.compose.ui.input.pointer.q_2
import androidx.compose.ui.input.pointer.util.VelocityTracker1D
import androidx.compose.ui.input.pointer.util.a_2
import app.preconditions.PreconditionChecks
import kotlin.collections.o_2

object VelocityEstimator {
    @JvmStatic
    fun trackPointerChange(tracker: a_2, change: q_2) {
        val isDown = l_2.a(change)
        val uptime = change.b
        // This reset and the one below are identical: each tracker gets o_2.p applied to its `d`
        // and its `e` set to 0, and the stored time goes to 0.
        if (isDown) {
            val xTracker: VelocityTracker1D = tracker.a
            o_2.p(xTracker.d, null)
            xTracker.e = 0
            val yTracker: VelocityTracker1D = tracker.b
            o_2.p(yTracker.d, null)
            yTracker.e = 0
            tracker.c = 0L
        }
        // Samples are added only when l_2.c(change) is false; a null historical list counts as
        // empty.
        if (!l_2.c(change)) {
            var historical: List<*>? = change.k
            if (historical == null) {
                historical = emptyList<Any>()
            }
            val size = historical.size
            for (i in 0 until size) {
                val historicalChange = historical[i] as d_2
                val time = historicalChange.a
                val position = historicalChange.c
                // The high 32 bits carry the first float's bits and the low 32 bits the second's.
                tracker.a.a(time, Float.fromBits((position shr 32).toInt()))
                tracker.b.a(time, Float.fromBits((position and 0xffffffffL).toInt()))
            }
            val position = change.l
            tracker.a.a(uptime, Float.fromBits((position shr 32).toInt()))
            tracker.b.a(uptime, Float.fromBits((position and 0xffffffffL).toInt()))
        }
        // tracker.c still holds the previous call's uptime here, so with 100 stored and 150 now,
        // the gap of 50 exceeds 40 and the trackers reset; after the reset above, c is 0 and the
        // gap is the whole uptime.
        if (l_2.c(change) && uptime - tracker.c > 40L) {
            val xTracker: VelocityTracker1D = tracker.a
            o_2.p(xTracker.d, null)
            xTracker.e = 0
            val yTracker: VelocityTracker1D = tracker.b
            o_2.p(yTracker.d, null)
            yTracker.e = 0
            tracker.c = 0L
        }
        tracker.c = uptime
    }

    @JvmStatic
    fun dot(first: FloatArray, second: FloatArray): Float {
        // Iterates over first's length, so second must be at least as long.
        val length = first.size
        var f = 0.0f
        for (i in 0 until length) {
            f += first[i] * second[i]
        }
        return f
    }

    // Least-squares polynomial fit of degree at most 2 through a QR decomposition;
    // the coefficients are written into `coefficients`.
    @JvmStatic
    fun fitPolynomial(x: FloatArray, y: FloatArray, sampleCount: Int, coefficients: FloatArray) {
        if (sampleCount == 0) {
            PreconditionChecks.fail("At least one point must be provided")
        }
        // The degree is capped by the sample count: 1 sample gives degree 0, 2 give 1, and 3 or
        // more give 2.
        var degree = 2
        if (2 >= sampleCount) {
            degree = sampleCount - 1
        }
        val termCount = degree + 1
        // powers[j][i] is x[i] to the power j, so x = 2 yields 1, 2, 4.
        val powers = Array(termCount) { FloatArray(sampleCount) }
        for (i in 0 until sampleCount) {
            powers[0][i] = 1.0f
            for (j in 1 until termCount) {
                val f = powers[j - 1][i] * x[i]
                powers[j][i] = f
            }
        }
        val q = Array(termCount) { FloatArray(sampleCount) }
        val r = Array(termCount) { FloatArray(termCount) }
        for (i in 0 until termCount) {
            val column = q[i]
            val source = powers[i]
            source.copyInto(column, 0, 0, sampleCount)
            // Projections use the already-reduced column, which is modified Gram-Schmidt; each q
            // column ends orthonormal to the earlier ones.
            for (j in 0 until i) {
                val other = q[j]
                val projection = dot(column, other)
                for (k in 0 until sampleCount) {
                    column[k] -= other[k] * projection
                }
            }
            var norm = Math.sqrt(dot(column, column).toDouble()).toFloat()
            // Dependent columns, such as from identical x values, have no unique solution and
            // fail.
            if (norm < 1e-06f) {
                PreconditionChecks.fail("Vectors are linearly dependent or zero so no solution")
            }
            val inverse = 1.0f / norm
            for (j in 0 until sampleCount) {
                column[j] *= inverse
            }
            val row = r[i]
            for (j in 0 until termCount) {
                // r is upper triangular, with r[i][j] the dot product of q column i and power
                // column j for j at or above i.
                row[j] = if (j < i) 0.0f else dot(column, powers[j])
            }
        }
        // Back substitution solves r times coefficients equals q transposed times y from the
        // highest degree down, so each coefficient uses the ones already written; only indices 0
        // to degree are set, so coefficients must be at least that long.
        for (i in degree downTo 0) {
            var value = dot(q[i], y)
            val row = r[i]
            for (j in degree downTo i + 1) {
                value -= row[j] * coefficients[j]
            }
            coefficients[i] = value / row[i]
        }
    }
}
