package indicators

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.button.ButtonColors

/**
 * The route's ends beside the location fields: a ring for the origin, a line, and a filled dot for
 * the destination, in the colours' content colour.
 */
@Composable
fun LocationsIndicator(colors: ButtonColors, modifier: Modifier = Modifier) {
    val color = Color(colors.contentColor.toULong())
    Column(modifier = modifier, horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally) {
        Box(Modifier.size(8.dp).border(2.dp, color, CircleShape))
        Box(Modifier.width(2.dp).height(24.dp).background(color))
        Box(Modifier.size(8.dp).background(color, CircleShape))
    }
}
