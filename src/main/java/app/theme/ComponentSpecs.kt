/*
 * Holds five mutable button style slots, all null until a caller assigns them.
 */
package app.theme

import app.ui.button.DefaultButtonStyle

class ComponentSpecs {
    var primarySpec: DefaultButtonStyle? = null
    var secondarySpec: DefaultButtonStyle? = null
    var tertiarySpec: DefaultButtonStyle? = null
    var disabledSpec: DefaultButtonStyle? = null
    var errorSpec: DefaultButtonStyle? = null
}
