/*
 * InternalListItem puts the sizes into SizesLocal. It then wraps each text slot (headline,
 * supporting, trailing and overline) in a lambda that provides content color, text style and max
 * lines, and hands them to ListItemLayout. ListItemLayout reads the sizes back and passes
 * everything to ListItemSurface. The leading slot is not decorated. SizesLocal and MaxLinesLocal
 * have no defaults and throw when read outside a provider, so ListItemLayout works only inside
 * InternalListItem's provider, and MaxLinesLocal can be read only by slot content running under
 * ProvideTextAttributes.
 */
package app.ui.content

import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * The default factory throws "No sizes provided", so reading this local anywhere InternalListItem
 * has not provided it fails at composition.
 */
internal val SizesLocal =
    staticCompositionLocalOf<ListItemSizes> { error("No sizes provided") }
/**
 * There is no default. Each decorated slot provides its own value, so content reading this gets
 * the max lines of the nearest enclosing slot.
 */
internal val MaxLinesLocal =
    staticCompositionLocalOf<Int> { error("No max lines provided") }

/**
 * The function is generic over the scope T, so callers' slot lambdas keep their receiver type (for
 * example WideSpacing) through decoration and layout.
 */
@Composable
internal fun <T : ContentSlots> T.InternalListItem(
    modifier: Modifier,
    sizes: ListItemSizes,
    containerColor: Color,
    leadingContent: (@Composable T.() -> Unit)?,
    headlineContent: @Composable T.() -> Unit,
    headlineColor: Color,
    headlineTextStyle: TextStyle,
    headlineMaxLines: Int,
    supportingContent: (@Composable T.() -> Unit)?,
    supportingColor: Color,
    supportiveTextStyle: TextStyle,
    supportingMaxLines: Int,
    overlineContent: (@Composable T.() -> Unit)?,
    overlineColor: Color,
    overlineTextStyle: TextStyle,
    overlineMaxLines: Int,
    trailingContent: (@Composable T.() -> Unit)?,
    trailingColor: Color,
    trailingTextStyle: TextStyle,
) {
    // Provide some values down the tree
    CompositionLocalProvider(SizesLocal provides sizes) {
        // Decorating only wraps a slot: a null slot stays null, and a present one is not composed
        // until ListItemLayout invokes it.
        val headlineContentDecorated =
            decorate(
                maxLines = headlineMaxLines,
                color = headlineColor,
                textStyle = headlineTextStyle,
                content = headlineContent,
            )
        val supportingContentDecorated =
            decorate(
                maxLines = supportingMaxLines,
                color = supportingColor,
                textStyle = supportiveTextStyle,
                content = supportingContent,
            )
        // Trailing has no max-lines parameter. It is always capped at one line, whatever the
        // caller.
        val trailingContentDecorated =
            decorate(
                maxLines = 1,
                color = trailingColor,
                textStyle = trailingTextStyle,
                content = trailingContent,
            )
        val overlineContentDecorated =
            decorate(
                maxLines = overlineMaxLines,
                color = overlineColor,
                textStyle = overlineTextStyle,
                content = overlineContent,
            )

        // Leading content goes through undecorated, so it sees the color and text style already in
        // effect above this item.
        ListItemLayout(
            modifier = modifier,
            containerColor = containerColor,
            leadingContent = leadingContent,
            headlineContent = headlineContentDecorated,
            overlineContent = overlineContentDecorated,
            supportingContent = supportingContentDecorated,
            trailingContent = trailingContentDecorated,
        )
    }
}

/**
 * This is public, so slot content can re-provide text attributes for a nested part. The three
 * values apply only inside content.
 */
@Composable
fun <T : ContentSlots> T.ProvideTextAttributes(
    contentColor: Color,
    textStyle: TextStyle,
    maxLines: Int,
    content: @Composable T.() -> Unit,
) {
    CompositionLocalProvider(
        LocalContentColor provides contentColor,
        LocalTextStyle provides textStyle,
        MaxLinesLocal provides maxLines,
    ) {
        // The content is invoked with this as its receiver, so the caller's scope T stays
        // available inside the provider.
        content()
    }
}

/**
 * Returns a receiverless lambda that captures this scope, so ListItemLayout can call text slots
 * without knowing T.
 */
private fun <T : ContentSlots> T.decorate(
    maxLines: Int,
    color: Color,
    textStyle: TextStyle,
    content: (@Composable T.() -> Unit)?,
): (@Composable () -> Unit)? = if (content != null) {
    {
        ProvideTextAttributes(
            contentColor = color,
            textStyle = textStyle,
            maxLines = maxLines,
            content = content,
        )
    }
} else {
    // For example, CompactListItem passes supportingContent = null, so no provider is composed for
    // that slot.
    null
}

/**
 * Lays out the decorated slots with the sizes that InternalListItem provides. A null slot draws
 * nothing; the surface keeps its spacers either way.
 */
@Composable
private fun <T : ContentSlots> T.ListItemLayout(
    modifier: Modifier,
    containerColor: Color,
    leadingContent: (@Composable T.() -> Unit)?,
    headlineContent: (@Composable () -> Unit)?,
    overlineContent: (@Composable () -> Unit)?,
    supportingContent: (@Composable () -> Unit)?,
    trailingContent: (@Composable () -> Unit)?,
) {
    // Sizes are read here rather than passed in. This works only because InternalListItem calls
    // ListItemLayout inside its SizesLocal provider.
    val sizes = SizesLocal.current
    // Leading content is the only slot invoked with the scope receiver; the other slots already
    // captured it in decorate.
    ListItemSurface(
        modifier = modifier,
        leadingContent = { leadingContent?.invoke(this) },
        overlineContent = { overlineContent?.invoke() },
        headlineContent = { headlineContent?.invoke() },
        supportingContent = { supportingContent?.invoke() },
        trailingContent = { trailingContent?.invoke() },
        minHeight = sizes.minHeight,
        padding = sizes.padding,
        contentSpacing = sizes.contentSpacing,
        containerColor = containerColor,
        leadingContentEndPadding = sizes.leadingContentEndPadding,
        trailingContentStartPadding = sizes.trailingContentStartPadding,
    )
}
