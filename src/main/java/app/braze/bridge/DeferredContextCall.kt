/*
 * Runs one of two deferred calls on a captured Context. Selector 0 makes a single call with the
 * context.
 */
package app.braze.bridge

import android.content.Context
import com.cytadex.core.common.extension.LazyExtensions
import keysetmanager.KeysetManager
import keysets.KeysetHolder
import primitives.EncryptionPrimitive

// Runs one of two deferred calls, chosen by [selector], on the captured context.
class DeferredContextCall(
    val context: Context,
    val selector: Int,
) : () -> Any? {
    /**
     * Any other selector gets or creates the KeysetManager held by KeysetHolder through a
     * DeferredContextFactory with code 24. It then returns the EncryptionPrimitive from that
     * manager's keyset handle.
     */
    override fun invoke(): Any? = when (selector) {
        0 -> com.braze.managers.u_2.a(context)
        else -> (
                LazyExtensions.getOrCreate(
                    KeysetHolder.INSTANCE,
                    DeferredContextFactory(context, 24),
                ) as KeysetManager
                ).getKeysetHandle().getPrimitive(EncryptionPrimitive::class.java)
    }
}
