package app.braze

import com.braze.Braze
import com.braze.support.WebContentUtils
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

/** Runs one of two Braze callbacks on [ref], selected by [kind]. */
public class BrazeRefSupplierAlt(val ref: Ref.ObjectRef<*>, val kind: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (this.kind) {
            // Only kind 0 selects the Braze call; every other value goes to WebContentUtils.
            0 -> Braze.C1(ref)
            else -> WebContentUtils.b(ref)
        }
    }
}
