/*
 * Contract for building a Holder.Builder from a given Spec.
 */
package app.contracts

import holders.Holder
import specs.Spec

interface TranslatorFactory {
    fun create(spec: Spec): Holder.Builder
}
