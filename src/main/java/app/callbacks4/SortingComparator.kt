/*
 * Orders objects by one of five rules picked by type: service alert digests by alert id,
 * InstrumentData by g, files newest first or by name, and line detail entries by ascending weight.
 * Both arguments are cast, so mixing kinds throws.
 */
package app.callbacks4

import com.facebook.internal.instrument.InstrumentData
import com.cytadex.dordenex.LineServiceAlertDigest
import linedetail.LineDetailLoader
import util.ObjectEquality
import java.io.File
import java.util.Comparator

/**
 * Compares objects of the kind selected by [type].
 */
class SortingComparator(@JvmField val type: Int) : Comparator<Any> {

    override fun compare(lhs: Any, rhs: Any): Int = when (type) {
        0 -> { val a = lhs as LineServiceAlertDigest
            val b = rhs as LineServiceAlertDigest
            ObjectEquality.compare(a.status.alertId, b.status.alertId)
        }
        1 -> { val a = lhs as InstrumentData
            val b = rhs as InstrumentData
            // Entries without a value come first, the rest in descending order
            val startA = a.g
            // Example: values 5, null, 9 sort as null, 9, 5.
            if (startA == null) (if (b.g == null) 0 else -1)
            else {
                val startB = b.g
                if (startB == null) 1 else startB.compareTo(startA)
            }
        }
        2 -> { val a = lhs as File
            val b = rhs as File
            b.lastModified().compareTo(a.lastModified())
        }
        3 -> { val a = lhs as LineDetailLoader.Entry
            val b = rhs as LineDetailLoader.Entry
            a.weight.compareTo(b.weight)
        }
        else -> { val a = lhs as File
            val b = rhs as File
            // String.compareTo is case-sensitive, so "B.txt" sorts before "a.txt".
            a.name.compareTo(b.name)
        }
    }
}
