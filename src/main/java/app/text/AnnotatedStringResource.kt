package app.text

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString

private val placeholder = Regex("%(?:(\\d+)\\$)?s")

/**
 * The string resource [id] with its %s and %n$s placeholders replaced by [formatArgs]; an
 * [AnnotatedString] argument keeps its styles and inline content.
 */
@Composable
fun annotatedStringResource(@StringRes id: Int, vararg formatArgs: Any): AnnotatedString {
    val template = stringResource(id)
    return buildAnnotatedString {
        var nextArg = 0
        var end = 0
        placeholder.findAll(template).forEach { match ->
            append(template.substring(end, match.range.first))
            val argIndex = match.groupValues[1].toIntOrNull()?.minus(1) ?: nextArg++
            when (val arg = formatArgs.getOrNull(argIndex)) {
                is AnnotatedString -> append(arg)
                null -> Unit
                else -> append(arg.toString())
            }
            end = match.range.last + 1
        }
        append(template.substring(end))
    }
}
