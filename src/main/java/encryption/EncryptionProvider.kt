/*
 * Wraps one Tink StreamingAead that encrypts and decrypts the app's file streams. get builds a
 * single process-wide instance from the application context. create registers the streaming AEAD
 * config, loads or generates the keyset through AndroidKeysetManager and takes the primitive from
 * it. A file must be decrypted with the same associated data it was encrypted with, or reading the
 * decrypted stream fails authentication.
 */
package encryption

import android.content.Context
import com.google.crypto.tink.KeyTemplates
import com.google.crypto.tink.StreamingAead
import com.google.crypto.tink.integration.android.AndroidKeysetManager
import com.google.crypto.tink.streamingaead.StreamingAeadConfig
import java.io.InputStream
import java.io.OutputStream

/**
 * Streaming encryption of the app's stored files: AES-256-GCM-HKDF in 4 KB segments. The keyset
 * lives in the app's private preferences, wrapped by an Android Keystore key where the device has one.
 */
class EncryptionProvider private constructor(private val streamingAead: StreamingAead) {

    fun encryptingStream(output: OutputStream, associatedData: ByteArray): OutputStream =
        streamingAead.newEncryptingStream(output, associatedData)

    fun decryptingStream(input: InputStream, associatedData: ByteArray): InputStream =
        streamingAead.newDecryptingStream(input, associatedData)

    companion object {
        private const val PREFS_NAME = "encryption_provider"
        private const val KEYSET_NAME = "streaming_keyset"
        private const val MASTER_KEY_URI = "android-keystore://encryption_provider_master_key"

        @Volatile
        private var instance: EncryptionProvider? = null

        // Double-checked locking: the volatile read skips the lock once an instance exists, and
        // the second check inside synchronized keeps two threads from each creating one.
        fun get(context: Context): EncryptionProvider =
            instance ?: synchronized(this) {
                instance ?: create(context.applicationContext).also { instance = it }
            }

        @Suppress("DEPRECATION")
        private fun create(context: Context): EncryptionProvider {
            // Must come before getPrimitive so that the streaming AEAD key types are known to
            // Tink.
            StreamingAeadConfig.register()
            val keysetHandle = AndroidKeysetManager.Builder()
                .withSharedPref(context, KEYSET_NAME, PREFS_NAME)
                .withKeyTemplate(KeyTemplates.get("AES256_GCM_HKDF_4KB"))
                .withMasterKeyUri(MASTER_KEY_URI)
                .build()
                .keysetHandle
            return EncryptionProvider(keysetHandle.getPrimitive(StreamingAead::class.java))
        }
    }
}
