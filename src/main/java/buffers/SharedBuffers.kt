package buffers

import java.io.ByteArrayOutputStream
import kotlin.properties.ReadOnlyProperty

/**
 * Buffers reused by their thread: each thread reading a property delegated to one of these gets its
 * own instance, so callers reset or clear it before use.
 */
object SharedBuffers {

    private val stringBuilders = ThreadLocal.withInitial { StringBuilder() }
    private val outputStreams = ThreadLocal.withInitial { ByteArrayOutputStream() }

    val stringBuilderDelegate = ReadOnlyProperty<Any?, StringBuilder> { _, _ -> stringBuilders.get()!! }

    val outputStreamDelegate = ReadOnlyProperty<Any?, ByteArrayOutputStream> { _, _ -> outputStreams.get()!! }
}
