package tags

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import kotlinx.collections.immutable.ImmutableList

/**
 * A layout component that displays a list of composable tags one after another.
 * Each tag is represented by a [TagContentConfig] object which holds all tag-specific information.
 *
 * Only the outer corners of the first and last tags are rounded and the tags are separated by small spacers,
 * so that the list of the tags looks like a single UI component.
 *
 * @param tagContentConfigs The list of tags containing required configurations for the tags layout.
 */
@Composable
internal fun TagsRow(tagContentConfigs: ImmutableList<TagContentConfig>) {
    // TagsRow emits tags and spacers straight into its parent, so the caller must place it in a
    // Row for them to line up horizontally. An empty list draws nothing.
    val tagsCount = tagContentConfigs.size
    // Destructuring follows TagContentConfig's declaration order.
    tagContentConfigs.forEachIndexed { index, (fillColor, strokeColor, contentDescription, content) ->
        when {
            // Checked before the index cases so a single tag gets all four corners rounded instead
            // of the first-tag shape.
            tagsCount == 1 -> {
                val shape = RoundedCornerShape(4.dp)
                TagLabel(
                    modifier =
                        Modifier
                            .background(fillColor, shape)
                            .border(1.dp, strokeColor, shape),
                    text = contentDescription,
                    content = content,
                )
            }

            // The first tag is rounded only on its start side and is followed by a 2dp gap.
            index == 0 -> {
                val shape = RoundedCornerShape(topStart = 4.dp, topEnd = 0.dp, bottomEnd = 0.dp, bottomStart = 4.dp)
                TagLabel(
                    modifier =
                        Modifier
                            .background(fillColor, shape)
                            .border(1.dp, strokeColor, shape),
                    text = contentDescription,
                    content = content,
                )
                Spacer(Modifier.width(2.dp))
            }

            // The last tag is rounded only on its end side and needs no gap after it. With three
            // tags: rounded-start, square, rounded-end, separated by two 2dp gaps.
            index == tagsCount - 1 -> {
                val shape = RoundedCornerShape(topStart = 0.dp, topEnd = 4.dp, bottomEnd = 4.dp, bottomStart = 0.dp)
                TagLabel(
                    modifier =
                        Modifier
                            .background(fillColor, shape)
                            .border(1.dp, strokeColor, shape),
                    text = contentDescription,
                    content = content,
                )
            }

            else -> {
                // Middle tags keep square corners so adjacent tags read as one strip.
                TagLabel(
                    modifier =
                        Modifier
                            .background(fillColor, RectangleShape)
                            .border(1.dp, strokeColor, RectangleShape),
                    text = contentDescription,
                    content = content,
                )
                Spacer(Modifier.width(2.dp))
            }
        }
    }
}

@Composable
internal fun TagLabel(
    modifier: Modifier,
    text: String?,
    content: @Composable () -> Unit,
) {
    // Background and border come from the caller's modifier ahead of sizeIn, so they cover the
    // whole box. The 24×20dp minimum includes the 6dp and 2dp padding. A content description is
    // set only when text is non-null.
    Box(
        modifier =
            modifier
                .sizeIn(minWidth = 24.dp, minHeight = 20.dp)
                .padding(horizontal = 6.dp, vertical = 2.dp)
                .semantics { if (text != null) contentDescription = text },
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}
