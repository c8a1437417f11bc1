package storage.encrypted

import crypto.StreamCipher

import java.util.concurrent.atomic.AtomicReference

import keys.KeysetProvider

/**
 * Process-wide holders shared by every caller; both start null until something stores a value.
 */
object CryptoRegistry {
    @JvmField
    val keysetProvider: AtomicReference<KeysetProvider?> = AtomicReference(null)

    @JvmField
    val aeadProvider: AtomicReference<StreamCipher?> = AtomicReference(null)
}
