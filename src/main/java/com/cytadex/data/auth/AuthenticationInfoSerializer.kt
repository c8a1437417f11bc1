/*
 * Migrates stored authentication info into a DataStore by reading it from a file in app storage.
 * shouldMigrate is true only when the store is empty and either the v2 or the legacy file exists.
 * migrate then reads the v2 file through the app's decrypting stream, else the legacy file through
 * an EncryptedFile keyed by the default master key, and throws IOException if neither exists. Both
 * paths parse the same binary layout with readAuthenticationInfo, and cleanUp leaves the files on
 * disk.
 */
package com.cytadex.data.auth

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.security.crypto.EncryptedFile
import androidx.security.crypto.MasterKey
import com.cytadex.data.auth.model.AuthenticationInfo
import com.cytadex.data.auth.model.AuthenticationToken
import encryption.AssociatedDataProvider
import encryption.EncryptionProvider
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import serialization.DataInput

class AuthenticationInfoSerializer(val context: Context) : DataMigration<AuthenticationInfo?> {

    @Suppress("DEPRECATION")
    override suspend fun migrate(input: AuthenticationInfo?): AuthenticationInfo? {
        val fileName = "device_auth_info_v2.dat"
        val file = context.getFileStreamPath(fileName)
        // The v2 file takes precedence; the legacy file is read only when the v2 file is absent.
        if (isExistingFile(file)) {
            // The stream is decrypted with the app's file encryption and the shared associated data, and use
            // closes it after reading.
            return FileInputStream(file!!).use { fileStream ->
                EncryptionProvider.get(context).decryptingStream(fileStream, AssociatedDataProvider.associatedData).use {
                    readAuthenticationInfo(it)
                }
            }
        }

        // Fall back to the legacy encrypted authentication info file.
        val legacyFileName = "device_auth_info.dat"
        val legacyFile = context.getFileStreamPath(legacyFileName)
        if (isExistingFile(legacyFile)) {
            // Create/retrieve the master key for the legacy encrypted file
            val keyGenParameterSpec = MasterKey.Builder(context, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
            keyGenParameterSpec.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            // build() creates the key under the default alias on first use and loads the existing
            // key afterwards.
            val mainKeyAlias = keyGenParameterSpec.build()
            // Encrypted legacy file
            val encryptedFile = EncryptedFile.Builder(
                context,
                legacyFile!!,
                mainKeyAlias,
                EncryptedFile.FileEncryptionScheme.AES256_GCM_HKDF_4KB,
            ).build()

            // The stream decrypts in 4 KB segments as it is read, and use closes it even if
            // parsing throws.
            return encryptedFile.openFileInput().use {
                readAuthenticationInfo(it)
            }
        }

        // Reached only if both files are missing when migrate runs, for example when migrate runs
        // without shouldMigrate returning true first.
        throw IOException("Unable to find authentication info file.")
    }

    /**
     * Migration is needed only when there is no data yet and an authentication info file exists on disk.
     */
    @Suppress("DEPRECATION")
    override suspend fun shouldMigrate(input: AuthenticationInfo?): Boolean {
        // A non-null input means the store already holds data, so files on disk are ignored.
        if (input == null) {
            val fileName = "device_auth_info_v2.dat"
            val file = context.getFileStreamPath(fileName)
            return isExistingFile(file) || isExistingFile(context.getFileStreamPath("device_auth_info.dat"))
        }

        return false
    }

    override suspend fun cleanUp() {}

    companion object {
        /**
         * A null path or a directory counts as missing.
         */
        fun isExistingFile(file: File?): Boolean = file?.exists() == true && file.isFile

        fun readAuthenticationInfo(authInfoSource: InputStream): AuthenticationInfo {
            val input = DataInput(authInfoSource)
            // Layout: an int version that must be 0, then the access token, then a value read with
            // the same reader that may be null.
            val version = input.readInt() // format version
            if (version != 0) {
                throw IOException("Unable to read authentication info from file.")
            }

            // Read authentication info
            val reader = AuthenticationTokenReader(0)
            // Reader type 0 always returns an AuthenticationToken, so this cast succeeds whenever
            // read returns.
            val authToken = reader.read(input) as AuthenticationToken
            // A null refresh token becomes a token with zero timestamps and an empty string, so
            // AuthenticationInfo always gets a non-null refresh token.
            val refreshToken = input.readValue(reader) as AuthenticationToken? ?: AuthenticationToken(0L, 0L, "")

            return AuthenticationInfo(authToken, refreshToken)
        }
    }
}
