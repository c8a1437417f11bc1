/*
 * Writes a Thrift record, built on demand by subclasses, into the given output stream with the
 * compact protocol; the output is never marked compressed.
 */
package com.cytadex.core.aws.kinesis

import java.io.OutputStream
import app.filelog.AppLogger
import org.apache.thrift.TBase
import org.apache.thrift.TException
import org.apache.thrift.protocol.TCompactProtocol
import org.apache.thrift.transport.TIOStreamTransport

abstract class ThriftKinesisable<TO : TBase<*, *>> : Kinesisable {

    abstract suspend fun createThriftRecord(): TO?

    override val isCompressed: Boolean
        get() = false

    final override suspend fun writeInto(stream: OutputStream) {
        try {
            // A null record writes nothing.
            val record = createThriftRecord() ?: return
            val transport = TIOStreamTransport(stream)
            record.write(TCompactProtocol(transport))
            // Flushes so buffered bytes reach the caller's stream before returning.
            transport.flush()
        } catch (ex: TException) {
            // Thrift failures are logged and not rethrown, while other exceptions still propagate.
            AppLogger.e(TAG, ex, "failed to write thrift kinesisable as bytes")
        }
    }

    private companion object {
        private const val TAG = "ThriftKinesisable"
    }
}
