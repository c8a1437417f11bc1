/*
 * Holds six button colors as packed Long values and turns them into Compose Color values only when
 * they are needed. The Long values come from Color.bits in the color builders, and the private
 * color helper turns them back through toULong. Equality and hashing use the raw Long values, so
 * two instances built from the same theme colors compare equal and hash alike.
 */
package app.ui.button

import androidx.compose.ui.graphics.Color

class ButtonColors(
    val containerColor: Long,
    val contentColor: Long,
    val disabledContainerColor: Long,
    val disabledContentColor: Long,
    val borderStrokeColor: Long,
    val disabledBorderStrokeColor: Long
) {
    /**
     * Built once, when the instance is constructed, from only the first four colors. The two
     * border stroke colors never reach the Material ButtonColors and are kept only on this class.
     */
    val materialColors = androidx.compose.material3.ButtonColors(
        color(containerColor), color(contentColor), color(disabledContainerColor), color(disabledContentColor)
    )

    /**
     * Two instances are equal only when all six colors match.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is ButtonColors) {
            return false
        }
        if (containerColor != other.containerColor) {
            return false
        }
        if (contentColor != other.contentColor) {
            return false
        }
        if (disabledContainerColor != other.disabledContainerColor) {
            return false
        }
        if (disabledContentColor != other.disabledContentColor) {
            return false
        }
        if (borderStrokeColor != other.borderStrokeColor) {
            return false
        }
        return disabledBorderStrokeColor == other.disabledBorderStrokeColor
    }

    override fun hashCode(): Int {
        // Combines the same six fields that equals compares, so equal instances give equal hash
        // codes.
        var result = containerColor.hashCode()
        result = 31 * result + contentColor.hashCode()
        result = 31 * result + disabledContainerColor.hashCode()
        result = 31 * result + disabledContentColor.hashCode()
        result = 31 * result + borderStrokeColor.hashCode()
        return 31 * result + disabledBorderStrokeColor.hashCode()
    }

    /**
     * Every color is written as a Color, in constructor order.
     */
    override fun toString(): String {
        val h = color(containerColor)
        val h1 = color(contentColor)
        val h2 = color(disabledContainerColor)
        val h3 = color(disabledContentColor)
        val h4 = color(borderStrokeColor)
        val h5 = color(disabledBorderStrokeColor)
        return "CytadexButtonColors(containerColor=$h, contentColor=$h1, disabledContainerColor=$h2, " +
            "disabledContentColor=$h3, borderStrokeColor=$h4, disabledBorderStrokeColor=$h5)"
    }

    /**
     * Reads the Long as the unsigned packed value that the Color constructor takes, which undoes
     * the value.toLong() in Color.bits.
     */
    private fun color(value: Long) = Color(value.toULong())
}
