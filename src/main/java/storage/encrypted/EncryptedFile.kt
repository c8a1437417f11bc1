/*
 * Reads and writes one serialized object per file through a cipher shared across callers. A write
 * goes to a sibling .tmp file that is synced and then renamed onto the target, so a write that
 * fails partway leaves the target unchanged.
 */
package storage.encrypted

import android.content.Context

import com.cytadex.commons.extension.getOrCreate

import com.google.crypto.tink.StreamingAead as StreamCipher

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.security.GeneralSecurityException

import serialization.DataInput
import serialization.DataOutput
import serialization.ObjectSerializer

import util.Preconditions2

private val emptyBytes = ByteArray(0)
private val associatedDataProvider = { file: File -> file.absolutePath.toByteArray() }

@Throws(GeneralSecurityException::class, IOException::class)
fun <T : Any> File.readEncrypted(context: Context, reader: ObjectSerializer<T>): T {
    // The file is opened before the cipher is fetched, so a missing file fails before the cipher
    // is created; both streams close even when reading throws.
    return FileInputStream(this).use { input ->
        getAeadSafe(context).newDecryptingStream(input, emptyBytes).use { reader.read(DataInput(it)) }
    }
}

@Throws(GeneralSecurityException::class, IOException::class)
fun <T : Any> File.writeEncrypted(context: Context, obj: T, writer: ObjectSerializer<T>) {
    val aead = getAeadSafe(context)
    // A scratch file left by an earlier failed write is removed first.
    val scratch = File("$absolutePath.tmp")
    if (scratch.exists() && !scratch.delete()) {
        throw IOException("Unable to delete scratch file!")
    }
    val stream = FileOutputStream(scratch)
    stream.use {
        aead.newEncryptingStream(stream, emptyBytes).use {
            // The flush pushes buffered bytes into the encrypting stream before that stream closes
            // and writes its final segment.
            DataOutput(it).let { out -> writer.write(obj, out); out.flush() }
        }
    }
    // Flushes the written bytes, including the final segment written on close, to the device
    // before the rename makes them visible under the real name.
    FileOutputStream(scratch, true).use { it.fd.sync() }
    // renameTo reports failure by returning false rather than throwing; the scratch file then
    // stays until the next write removes it.
    if (!scratch.renameTo(this)) {
        throw IOException("Unable to rename scratch file from ${scratch.absolutePath} to $absolutePath!")
    }
}

@Throws(GeneralSecurityException::class, IOException::class)
private fun getAeadSafe(context: Context): StreamCipher {
    Preconditions2.assertNotMainThread()
    // The cipher is created once and shared by all callers
    return CryptoRegistry.aeadProvider.getOrCreate { context.getAead() }
}
