/*
 * An Element that also exposes a Source through source().
 */
package app.contracts

import elements.Element
import sources.Source

interface TranslatorProvider : Element {
    fun source(): Source
}
