package filtering

/**
 * A text search over items: an item matches when the text that [textOf] gives for it holds the
 * query, case aside. With no query every item matches.
 */
class TicketActivationFilter<T>(private val textOf: (T) -> CharSequence?) {

    private var currentQuery: String? = null

    val query: String?
        get() = currentQuery

    fun setQuery(query: String?) {
        currentQuery = query
    }

    fun matches(item: T): Boolean {
        val query = currentQuery
        if (query.isNullOrEmpty()) {
            return true
        }
        return textOf(item)?.contains(query, ignoreCase = true) == true
    }
}
