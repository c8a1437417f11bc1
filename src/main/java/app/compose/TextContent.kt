package app.compose

import androidx.compose.material3.TextKt
import androidx.compose.runtime.i_2
import androidx.compose.ui.g_2
import app.theme.AppTypography
import app.theme.TypographyLocals
import com.cytadex.feature.settings.metro.progress.MetroProgressComposable

fun TextContent(
    detachedId: Int,
    composer: i_2,
    modifier: g_2?,
    text: String,
) {
    val changed = composer.g(-807752976)
    // 6 is always set; the text adds 32 or 16.
    val item = detachedId or 6 or (if (changed.K(text)) 32 else 16)
    val item2: g_2?
    if (changed.o(item and 1, item and 19 != 18)) {
        val style = (changed.M(TypographyLocals.localTypography) as AppTypography).h6
        item2 = g_2.a_2.a
        // shr 3 and 14 moves the text flag down: 32 becomes 4, 16 becomes 2; 48 is then added.
        TextKt.b(text, item2, 0L, 0L, null, null, null, 0L, null, null, 0L, 2, false, 1, 0, null, style, changed,
            item shr 3 and 14 or 48, 3120, 55292)
    } else {
        changed.D()
        item2 = modifier
    }
    val temp = changed.W()
    if (temp != null) {
        // Restarts this function on recomposition
        temp.d = MetroProgressComposable(item2, detachedId, 2, text)
    }
}
