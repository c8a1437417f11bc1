package textsearch

import java.text.Normalizer

/**
 * Finds the items whose text holds a query, ignoring case and accents. Each item's searchable
 * text is worked out once and kept, so later queries over the same items only compare.
 */
class SearchCache<T>(private val textOf: (T) -> String) {

    private val texts = HashMap<T, String>()

    fun query(query: String, items: List<T>): List<T> {
        val needle = normalize(query.trim())
        return items.filter { item -> texts.getOrPut(item) { normalize(textOf(item)) }.contains(needle) }
    }

    private fun normalize(text: String): String =
        Normalizer.normalize(text, Normalizer.Form.NFD).replace(DIACRITICS, "").lowercase()

    private companion object {
        val DIACRITICS = Regex("\\p{Mn}+")
    }
}
