package filtering

/**
 * A text search over items: an item matches when the text that [textOf] gives for it holds the
 * query, case aside. With no query every item matches.
 */
class TicketActivationFilter<T>(private val textOf: (T) -> CharSequence?) {

    @JvmField
    var query: String? = null

    fun setQuery(query: String?) {
        this.query = query
    }

    fun matches(item: T): Boolean {
        val query = this.query
        if (query.isNullOrEmpty()) {
            return true
        }
        return textOf(item)?.contains(query, ignoreCase = true) == true
    }
}
