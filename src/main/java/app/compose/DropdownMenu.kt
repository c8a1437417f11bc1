package app.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.content.ContentSlots

/**
 * A "more options" button in a list item's slot that opens a menu below it. The button sets
 * expanded to true; dismissing the menu (a tap outside or back) sets it to false, and the items in
 * dropdownContent may close it themselves.
 */
@Composable
fun ContentSlots.DropdownMenu(
    expanded: MutableState<Boolean>,
    modifier: Modifier = Modifier,
    dropdownContent: @Composable ColumnScope.() -> Unit,
) {
    Box(modifier, contentAlignment = Alignment.Center) {
        IconButton(onClick = { expanded.value = true }) {
            Icon(Icons.Filled.MoreVert, contentDescription = null)
        }
        androidx.compose.material3.DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false },
            content = dropdownContent,
        )
    }
}
