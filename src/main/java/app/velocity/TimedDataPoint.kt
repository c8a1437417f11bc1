/*
 * Holds a mutable time and float value with value-based equality, hashing and a readable string
 * form.
 */
package app.velocity

class TimedDataPoint {
    @JvmField
    var time: Long = 0L

    @JvmField
    var dataPoint: Float = 0f

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TimedDataPoint) {
            return false
        }
        if (time != other.time) {
            return false
        }
        // Float.compareTo treats NaN as equal to itself and 0.0f as different from -0.0f, which
        // stays consistent with Float.hashCode.
        return dataPoint.compareTo(other.dataPoint) == 0
    }

    override fun hashCode(): Int {
        val hashCode = time.hashCode() * 31
        return dataPoint.hashCode() + hashCode
    }

    override fun toString(): String {
        val sb = StringBuilder("DataPointAtTime(time=")
        sb.append(time)
        sb.append(", dataPoint=")
        sb.append(dataPoint)
        sb.append(')')
        return sb.toString()
    }
}
