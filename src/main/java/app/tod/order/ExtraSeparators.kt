/*
 * Holds a shared five-space ConfigHolder that is placed between order extra rows.
 */
package app.tod.order

import ui.ConfigHolder

object ExtraSeparators {

    val separator: ConfigHolder = ConfigHolder("     ", null)
}
