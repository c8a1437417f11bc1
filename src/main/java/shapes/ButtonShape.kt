package shapes

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape

/** The shape of every button style: fully rounded ends. */
val buttonShape: Shape = RoundedCornerShape(50)
