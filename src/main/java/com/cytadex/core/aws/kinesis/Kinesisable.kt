package com.cytadex.core.aws.kinesis

import java.io.OutputStream

/** An item that KinesisManager sends: the stream it goes to and the bytes of its record. */
interface Kinesisable {

    val stream: KinesisStream

    /** True when writeInto writes gzip-compressed bytes. */
    val isCompressed: Boolean

    /** Writes the record; writing nothing sends nothing. */
    suspend fun writeInto(stream: OutputStream)
}
