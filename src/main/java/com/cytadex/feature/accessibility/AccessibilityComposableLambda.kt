package com.cytadex.feature.accessibility

import com.sanjuan.redtulum.R
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import alert.AlertMessageScope
import app.ui.content.ContentSlots
import app.ui.content.PlainListItemScope
import app.ui.content.TextItem
import app.ui.content.WideSpacing

/**
 * One composable body per kind, drawn in its receiver. A p1 of the wrong type for the kind throws
 * ClassCastException; any kind other than 0 to 4 takes the last branch.
 */
class AccessibilityComposableLambda(val kind: Int) {
    @Composable
    operator fun invoke(p1: Any?) {
        // Each kind is a separate composable body sharing this class.
        when (kind) {
            0 -> {
                val receiver: ContentSlots = p1 as PlainListItemScope
                val title = stringResource(R.string.settings_accessibility_notify_driver_title)
                receiver.TextItem(title)
            }
            1 -> {
                // This receiver is never read.
                p1 as AlertMessageScope
                val title = stringResource(R.string.search_metro_empty_title)
                // Only the text and its alignment are passed.
                Text(title, textAlign = TextAlign.Center)
            }
            2 -> {
                val receiver = p1 as PaddingValues
                // The receiver's padding is applied before the other modifiers, so the
                // indicator is placed inside the given insets.
                CircularProgressIndicator(
                    Modifier.padding(receiver).fillMaxWidth(1f).wrapContentWidth().padding(top = 40.dp)
                )
            }
            3 -> {
                p1 as AlertMessageScope
                val painter = painterResource(R.drawable.img_empty_error)
                // The image has no content description, so accessibility services do not
                // announce it.
                Image(painter, null)
            }
            4 -> {
                val receiver: ContentSlots = p1 as WideSpacing
                val title = stringResource(R.string.tripplan_preference_personal_title)
                receiver.TextItem(title)
            }
            else -> {
                // This branch also catches any unlisted kind, so a new kind needs its own branch
                // above it.
                p1 as PlainListItemScope
                val title = stringResource(R.string.walk_options_slow_title)
                Text(title)
            }
        }
    }
}
