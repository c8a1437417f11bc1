package com.zalririx.sdk.internal

/**
 * A closed ring of points, the outline of an area or of a hole in it.
 */
internal class Ring private constructor(private val points: List<Point2>) {

    /**
     * Even-odd rule: a ray from the point crosses the ring's edges an odd number of times when the
     * point is inside.
     */
    fun contains(point: Point2): Boolean {
        var inside = false
        var j = points.size - 1
        for (i in points.indices) {
            val a = points[i]
            val b = points[j]
            if ((a.y > point.y) != (b.y > point.y) &&
                point.x < (b.x - a.x) * (point.y - a.y) / (b.y - a.y) + a.x
            ) {
                inside = !inside
            }
            j = i
        }
        return inside
    }

    class Builder internal constructor(private val points: List<Point2>) {
        fun add(point: Point2): Builder = Builder(points + point)

        fun build(): Ring = Ring(points)
    }

    companion object {
        fun builder(): Builder = Builder(emptyList())
    }
}
