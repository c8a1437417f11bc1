package app.compose

import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.theme.AppTypography
import app.theme.TypographyLocals
import com.cytadex.feature.settings.metro.progress.MetroProgressComposable

fun TextContent(
    detachedId: Int,
    composer: Composer,
    modifier: Modifier?,
    text: String,
) {
    val changed = composer.startRestartGroup(-807752976)
    // 6 is always set; the text adds 32 or 16.
    val item = detachedId or 6 or (if (changed.changed(text)) 32 else 16)
    val item2: Modifier?
    if (changed.shouldExecute(item and 1, item and 19 != 18)) {
        val style = (changed.consume(TypographyLocals.localTypography) as AppTypography).h6
        item2 = Modifier
        // shr 3 and 14 moves the text flag down: 32 becomes 4, 16 becomes 2; 48 is then added.
        TextKt.b(text, item2, 0L, 0L, null, null, null, 0L, null, null, 0L, 2, false, 1, 0, null, style, changed,
            item shr 3 and 14 or 48, 3120, 55292)
    } else {
        changed.skipToGroupEnd()
        item2 = modifier
    }
    val temp = changed.endRestartGroup()
    if (temp != null) {
        // Restarts this function on recomposition
        temp.d = MetroProgressComposable(item2, detachedId, 2, text)
    }
}
