/*
 * Wraps a list of Translator objects exposed directly as a JVM field.
 */
package app.translation

import translators.Translator

class TranslatorList(@JvmField val translators: List<Translator>)
