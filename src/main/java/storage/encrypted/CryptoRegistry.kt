/*
 * Holds process-wide atomic slots, empty at start, for a keyset manager and a streaming cipher
 * that callers share once set.
 */
package storage.encrypted

import com.google.crypto.tink.StreamingAead as StreamCipher

import java.util.concurrent.atomic.AtomicReference

import com.google.crypto.tink.integration.android.AndroidKeysetManager as KeysetProvider

object CryptoRegistry {
    @JvmField
    val keysetProvider: AtomicReference<KeysetProvider?> = AtomicReference(null)

    @JvmField
    val aeadProvider: AtomicReference<StreamCipher?> = AtomicReference(null)
}
