package functions

import com.cytadex.transit.TransitStop

/**
 * The text that a search filter matches an item by, chosen by [kind]; kind 8, the MoT stop
 * selection's, is the stop's name.
 */
class FilterFunction(@JvmField val kind: Int) : (Any?) -> CharSequence? {

    override fun invoke(item: Any?): CharSequence? = (item as TransitStop).name
}
