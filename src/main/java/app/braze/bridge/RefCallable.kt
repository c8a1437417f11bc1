package app.braze.bridge

import com.braze.managers.j_2
import kotlin.jvm.internal.Ref

/** Deferred call selected by [kind] and applied to [ref]. */
class RefCallable(
    @JvmField val ref: Ref.ObjectRef<*>,
    // Selects which call invoke() performs
    @JvmField val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        // Every kind other than 0, negative values included, goes to h_2.a.
        return when (kind) {
            0 -> j_2.a(ref)
            else -> com.braze.communication.dust.h_2.a(ref)
        }
    }
}
