package app.ui.button

import androidx.compose.material3.d_2
import androidx.compose.ui.graphics.Color
import splashscreen.CompositeConverter
import app.ui.CallbackDispatcher
import util.stringBuilderOf

class ButtonColors(
    val containerColor: Long,
    val contentColor: Long,
    val disabledContainerColor: Long,
    val disabledContentColor: Long,
    val borderStrokeColor: Long,
    val disabledBorderStrokeColor: Long
) {
    /**
     * Built from the first four colors only; the two border colors are not part of it.
     */
    val materialColors: d_2 = d_2(containerColor, contentColor, disabledContainerColor, disabledContentColor)

    /**
     * Two instances are equal only when all six colors match under Color.c.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is ButtonColors) {
            return false
        }
        if (!Color.c(containerColor, other.containerColor)) {
            return false
        }
        if (!Color.c(contentColor, other.contentColor)) {
            return false
        }
        if (!Color.c(disabledContainerColor, other.disabledContainerColor)) {
            return false
        }
        if (!Color.c(disabledContentColor, other.disabledContentColor)) {
            return false
        }
        if (!Color.c(borderStrokeColor, other.borderStrokeColor)) {
            return false
        }
        return Color.c(disabledBorderStrokeColor, other.disabledBorderStrokeColor)
    }

    /**
     * Uses the same six fields that equals compares.
     */
    override fun hashCode(): Int {
        var i = Color.h
        return disabledBorderStrokeColor.hashCode() + androidx.appcompat.app.n_2.c(androidx.appcompat.app.n_2.c(androidx.appcompat.app.n_2.c(androidx.appcompat.app.n_2.c(containerColor.hashCode() * 31, 31, contentColor), 31, disabledContainerColor), 31, disabledContentColor), 31, borderStrokeColor)
    }

    /**
     * Every color goes through Color.i before it is appended, in constructor order.
     */
    override fun toString(): String {
        val h = Color.i(containerColor)
        val h1 = Color.i(contentColor)
        val h2 = Color.i(disabledContainerColor)
        val h3 = Color.i(disabledContentColor)
        val h4 = Color.i(borderStrokeColor)
        val h5 = Color.i(disabledBorderStrokeColor)
        val sb = stringBuilderOf("CytadexButtonColors(containerColor=", h, ", contentColor=", h1, ", disabledContainerColor=")
        CompositeConverter.appendAll(sb, h2, ", disabledContentColor=", h3, ", borderStrokeColor=")
        return CallbackDispatcher.appendAndBuild(sb, h4, ", disabledBorderStrokeColor=", h5, ")")
    }
}
