package ui.menu

import android.view.Menu
import android.view.MenuItem
import androidx.compose.ui.platform.actionmodecallback.MenuItemOption
import state.OptionState

/**
 * Holds the callbacks of the menu options and adds or removes their menu items.
 */
class MenuItemController(val primaryAction: (() -> Unit)?) {
    var onAddAction: (() -> Unit)? = null

    var onEditAction: (() -> Unit)? = null

    var onClearAction: (() -> Unit)? = null

    var onSecondaryAction: (() -> Unit)? = null

    var onExtraAction: (() -> Unit)? = null

    var optionState: OptionState = OptionState.addOption

    companion object {
        fun addMenuItem(menu: Menu, option: MenuItemOption) {
            // All items go in group 0, placed by the option's order and shown as actions when
            // there is room.
            menu.add(0, option.id, option.order, option.titleResource)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }

        /**
         * Removes a menu item if an action is not provided or adds it if one is provided
         */
        fun updateMenuItem(menu: Menu, option: MenuItemOption, onAction: (() -> Unit)?) {
            // An item is added only when none with this id exists, so repeated updates never
            // duplicate it.
            if (onAction != null && menu.findItem(option.id) == null) {
                addMenuItem(menu, option)
            } else if (onAction == null) {
                // Removal is skipped when no item with this id is present.
                if (menu.findItem(option.id) != null) {
                    menu.removeItem(option.id)
                }
            }
        }
    }
}
