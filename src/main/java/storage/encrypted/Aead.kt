package storage.encrypted

import android.content.Context
import com.cytadex.commons.extension.getOrCreate
import com.google.crypto.tink.KeyTemplates
import com.google.crypto.tink.StreamingAead
import com.google.crypto.tink.integration.android.AndroidKeysetManager
import com.google.crypto.tink.streamingaead.StreamingAeadConfig

/**
 * The stream cipher of the app's encrypted files: an AES-256 GCM key kept in the app's
 * preferences, itself wrapped by a key of the Android keystore.
 */
internal fun Context.getAead(): StreamingAead {
    StreamingAeadConfig.register()
    val keysetManager = CryptoRegistry.keysetProvider.getOrCreate {
        AndroidKeysetManager.Builder()
            .withSharedPref(applicationContext, "encrypted_file_keyset", "encrypted_file_keyset_prefs")
            .withKeyTemplate(KeyTemplates.get("AES256_GCM_HKDF_4KB"))
            .withMasterKeyUri("android-keystore://encrypted_file_master_key")
            .build()
    }
    return keysetManager.keysetHandle.getPrimitive(StreamingAead::class.java)
}
