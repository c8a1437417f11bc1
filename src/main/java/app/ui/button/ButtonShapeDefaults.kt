package app.ui.button

import androidx.compose.foundation.layout.f0_2

object ButtonShapeDefaults {
    /**
     * The first and third values are 8f here, against 16f in ButtonDefaults.contentPadding. The
     * second and fourth values are 4f in both.
     */
    val smallShapeInsets = f0_2(8.0f, 4.0f, 8.0f, 4.0f)
}
