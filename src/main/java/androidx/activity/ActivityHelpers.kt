/*
 * Gathers unrelated helpers behind one class: it serves as a component factory, a map supplier, a
 * clock and a Data Matrix EDIFACT encoder, and its companion holds index checks, array-slot edits,
 * bit helpers and type-capture utilities. The encoder reads characters from a shared
 * EncoderContext, packs them four at a time through encodeChunk, appends the result to the
 * context's codewords, and moves pos, symbolInfo and newEncoding as it goes. The position checks
 * build their messages through badPositionIndex, and wrapWithCapturingSubstitution calls
 * createCapturedIfNeeded for each argument. Apart from the context passed to encode, no member
 * keeps or shares state.
 */
package androidx.activity

import android.net.Uri
import android.view.inputmethod.ExtractedText

import androidx.compose.foundation.contextmenu.f_2
import androidx.compose.runtime.g_2
import androidx.compose.ui.text.f0_2
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.window.DialogWrapper

import capturedtypes.CapturedType
import capturedtypes.CapturedTypeConstructor
import capturedtypes.CapturingTypeSubstitution

import clock.Clock

import components.ComponentContainer
import components.ComponentFactory

import datamatrix.Encoder
import datamatrix.EncoderContext

import descriptors.TypeParameterDescriptor

import java.io.InputStream

import kotlin.reflect.jvm.internal.impl.storage.LockBasedStorageManager
import kotlin.reflect.jvm.internal.impl.types.Variance
import kotlin.time.ExperimentalTime
import kotlin.time.Instant

import kotlinx.coroutines.Dispatchers

import scale.Scale

import serviceimpl.DefaultService

import services.ServiceDependency

import streams.InputStreamSource

import types.IndexedParametersSubstitution
import types.KotlinType
import types.TripPlanInputState
import types.TypeAttributes
import types.TypeProjection
import types.TypeProjectionImpl
import types.TypeSubstitution

/**
 * A single instance serves all five interfaces and holds no fields, so each override works on its
 * own.
 */
@OptIn(ExperimentalTime::class)
class ActivityHelpers : com.bumptech.glide.integration.compose.e_2, com.google.gson.internal.h_2<Any>,
    ComponentFactory, Clock, Encoder {

    override fun create(container: ComponentContainer): Any {
        // The looked-up dependency is not used; the call only makes the container look it up
        // before a fresh DefaultService is returned, one per call.
        container.get(ServiceDependency::class.java)
        return DefaultService()
    }

    /**
     * Returns a new empty LinkedHashMap on each call, so iteration follows insertion order.
     */
    override fun e(): Any = LinkedHashMap<Any?, Any?>()

    /**
     * Consumes characters from context.pos onward and buffers 6-bit values, flushing each full
     * group of four as three bytes, then finishes the tail with a 0x1F marker and the end-of-data
     * rules below.
     */
    override fun encode(context: EncoderContext) {
        val message = context.message
        val codewords = context.codewords
        val buffer = StringBuilder()
        while (context.hasMoreCharacters()) {
            val symbol = context.currentCharacter()
            // Codes 32..63 keep their value and 64..94 drop 64, so '@' (64) becomes 0 and '^' (94)
            // becomes 30, and every buffered value fits in 6 bits.
            if (symbol in 32..63) {
                buffer.append(symbol.toChar())
            } else if (symbol in 64..94) {
                buffer.append((symbol - 64).toChar())
            } else {
                // Codes outside 32..94 go to g_2.q and are not buffered.
                g_2.q(symbol.toChar())
            }
            context.pos++
            if (buffer.length < 4) continue
            codewords.append(encodeChunk(buffer))
            buffer.delete(0, 4)
            // After each flushed group, a result other than 4 from g_2.y ends the loop and sets
            // newEncoding to 0.
            if (g_2.y(message, context.pos, 4) != 4) {
                context.newEncoding = 0
                break
            }
        }
        // 0x1F is appended as the last value, so a buffer left with 0..3 characters now holds 1..4
        // entries.
        buffer.append('\u001f')
        try {
            val count = buffer.length
            if (count == 0) return
            // When only the marker is left, it is dropped if the remaining characters fit and at
            // most 2 codewords are free; e.g. capacity 10, 8 codewords and 1 remaining character
            // give available 2 and an early return. If the first symbol size is too small, it is
            // grown by one codeword and checked again.
            if (count == 1) {
                context.updateSymbolInfo(codewords.length)
                var available = context.symbolInfo.dataCapacity - codewords.length
                val remaining = message.length - context.skipAtEnd - context.pos
                if (remaining > available) {
                    context.updateSymbolInfo(codewords.length + 1)
                    available = context.symbolInfo.dataCapacity - codewords.length
                }
                if (remaining <= available && available <= 2) return
            }
            if (count > 4) throw IllegalStateException("Count must not exceed 4")
            val restChars = count - 1
            val encoded = encodeChunk(buffer)
            // Leftover characters (count minus the marker) go back to ASCII only when the message
            // is exhausted and at most 2 remain; e.g. 2 leftovers at the end qualify, while 3
            // leftovers never do.
            var restInAscii = !(context.hasMoreCharacters() || restChars > 2)
            if (restChars <= 2) {
                context.updateSymbolInfo(codewords.length + restChars)
                // If the symbol sized for the leftovers still has 3 or more free codewords, the
                // packed group fits and is written instead.
                if (context.symbolInfo.dataCapacity - codewords.length >= 3) {
                    context.updateSymbolInfo(codewords.length + encoded.length)
                    restInAscii = false
                }
            }
            // The fallback clears symbolInfo and rewinds pos by restChars, so those characters are
            // read again.
            if (restInAscii) {
                context.symbolInfo = null
                context.pos -= restChars
            } else {
                codewords.append(encoded)
            }
        } finally {
            // newEncoding is reset on every exit from the tail, including the early returns and
            // the thrown exception.
            context.newEncoding = 0
        }
    }

    override fun now(): Instant {
        // Copies both seconds and nanoseconds, so no sub-second precision is lost.
        val instant = java.time.Instant.now()
        return Instant.fromEpochSeconds(instant.epochSecond, instant.nano)
    }

    companion object {
        @JvmStatic
        fun toByteReadChannel(stream: InputStream): io.ktor.utils.io.jvm.javaio.b_2 {
            val context = Dispatchers.IO
            val source = InputStreamSource(stream)
            return io.ktor.utils.io.jvm.javaio.b_2(source, context)
        }

        @JvmStatic
        fun updateChangedFlags(flags: Int): Int {
            val lowBits = 0x12492492 and flags
            val highBits = 0x24924924 and flags
            return (flags and 0xc9249249.toInt()) or ((highBits shr 1) or lowBits) or ((lowBits shl 1) and highBits)
        }

        @JvmStatic
        fun wrapWithCapturingSubstitution(substitution: TypeSubstitution): TypeSubstitution {
            if (substitution is IndexedParametersSubstitution) {
                val parameters = substitution.parameters
                val arguments = substitution.arguments.zip(parameters).map { (argument, parameter) ->
                    createCapturedIfNeeded(argument, parameter)
                }.toTypedArray()
                return IndexedParametersSubstitution(parameters, arguments, true)
            }
            return CapturingTypeSubstitution(substitution)
        }

        @JvmStatic
        fun unitScale() = Scale(1.0f, 1.0f)

        @JvmStatic
        fun insertEntryAtIndex(buffer: Array<Any?>, index: Int, key: Any?, value: Any?): Array<Any?> {
            val newBuffer = arrayOfNulls<Any?>(buffer.size + 2)
            buffer.copyInto(newBuffer, endIndex = index)
            buffer.copyInto(newBuffer, index + 2, index, buffer.size)
            newBuffer[index] = key
            newBuffer[index + 1] = value
            return newBuffer
        }

        @JvmStatic
        fun removeEntryAtIndex(index: Int, buffer: Array<Any?>): Array<Any?> {
            val newBuffer = arrayOfNulls<Any?>(buffer.size - 2)
            buffer.copyInto(newBuffer, endIndex = index)
            buffer.copyInto(newBuffer, index, index + 2, buffer.size)
            return newBuffer
        }

        @JvmStatic
        fun removeNodeAtIndex(index: Int, buffer: Array<Any?>): Array<Any?> {
            val newBuffer = arrayOfNulls<Any?>(buffer.size - 1)
            buffer.copyInto(newBuffer, endIndex = index)
            buffer.copyInto(newBuffer, index, index + 1, buffer.size)
            return newBuffer
        }

        @JvmStatic
        fun toExtractedText(value: TextFieldValue): ExtractedText {
            val extractedText = ExtractedText()
            val text = value.a.b
            extractedText.text = text
            extractedText.startOffset = 0
            extractedText.partialEndOffset = text.length
            // -1 marks the whole text as changed
            extractedText.partialStartOffset = -1
            val selection = value.b
            extractedText.selectionStart = f0_2.e(selection)
            extractedText.selectionEnd = f0_2.d(selection)
            // 1 is ExtractedText.FLAG_SINGLE_LINE, set only when the text contains no line break.
            extractedText.flags = if ('\n' !in text) 1 else 0
            return extractedText
        }

        @JvmStatic
        fun addOnBackPressedCallback(
            dispatcher: OnBackPressedDispatcher,
            owner: DialogWrapper?,
            onBackPressed: (OnBackPressedCallback) -> Unit,
            defaultsMask: Int,
        ) {
            var lifecycleOwner = owner
            // bit 0 set: the owner was left at its default
            if ((defaultsMask and 1) != 0) {
                lifecycleOwner = null
            }
            val callback = z_2(onBackPressed)
            if (lifecycleOwner != null) {
                dispatcher.addCallback(lifecycleOwner, callback)
                return
            }
            dispatcher.addCallback(callback)
        }

        @JvmStatic
        fun badPositionIndex(index: Int, size: Int, description: String): String {
            if (index < 0) {
                return f_2.p("%s (%s) must not be negative", description, index)
            }
            if (size < 0) {
                throw IllegalArgumentException("negative size: $size")
            }
            return f_2.p("%s (%s) must not be greater than size (%s)", description, index, size)
        }

        @JvmStatic
        fun checkIndex(index: Int, size: Int) {
            if (index >= 0 && index < size) return
            val message = if (index >= 0) {
                if (size < 0) throw IllegalArgumentException("negative size: $size")
                f_2.p("%s (%s) must be less than size (%s)", "index", index, size)
            } else {
                f_2.p("%s (%s) must not be negative", "index", index)
            }
            throw IndexOutOfBoundsException(message)
        }

        @JvmStatic
        fun requireNonNull(value: Any?, name: String) {
            if (value == null) throw NullPointerException(name)
        }

        @JvmStatic
        fun checkNotNullMessage(value: Any?, message: String) {
            if (value == null) throw NullPointerException(message)
        }

        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException(badPositionIndex(index, size, "index"))
            }
        }

        @JvmStatic
        fun checkPositionIndexes(start: Int, end: Int, size: Int) {
            if (start < 0 || end < start || end > size) {
                throw IndexOutOfBoundsException(
                    if (start < 0 || start > size) badPositionIndex(start, size, "start index")
                    else if (end < 0 || end > size) badPositionIndex(end, size, "end index")
                    else f_2.p("end index (%s) must not be less than start index (%s)", end, start)
                )
            }
        }

        @JvmStatic
        fun clampFloat(value: Float, low: Float, high: Float): Float = when {
            value < low -> low
            value > high -> high
            else -> value
        }

        @JvmStatic
        fun clampInt(value: Int, low: Int, high: Int): Int = when {
            value < low -> low
            value > high -> high
            else -> value
        }

        @JvmStatic
        fun createCapturedIfNeeded(projection: TypeProjection, parameter: TypeParameterDescriptor?): TypeProjection {
            if (parameter != null && projection.projectionKind() != Variance.INVARIANT) {
                if (parameter.variance() == projection.projectionKind()) {
                    if (projection.isStarProjection()) {
                        val lazyType = TripPlanInputState(LockBasedStorageManager.NO_LOCKS) { projection.type }
                        return TypeProjectionImpl(lazyType)
                    }
                    val type: KotlinType = projection.type
                    return TypeProjectionImpl(type)
                }
                val constructor = CapturedTypeConstructor(projection)
                return TypeProjectionImpl(CapturedType(projection, constructor, false, TypeAttributes.empty))
            }
            return projection
        }

        @JvmStatic
        fun encodeChunk(builder: StringBuilder): String {
            val length = builder.length
            if (length == 0) throw IllegalStateException("StringBuilder must not be empty")
            // Packs up to four 6-bit values into three bytes
            val packed = (builder[0].code shl 18) +
                ((if (length >= 2) builder[1].code else 0) shl 12) +
                ((if (length >= 3) builder[2].code else 0) shl 6) +
                (if (length >= 4) builder[3].code else 0)
            // Bytes are taken high to low, and the output keeps min(length, 3) of them, so one
            // value yields 1 byte and four values yield 3; e.g. codes 1, 2, 3, 4 pack to 0x420C4
            // and give 0x04, 0x20, 0xC4.
            val first = (packed shr 16 and 0xFF).toChar()
            val second = (packed shr 8 and 0xFF).toChar()
            val third = (packed and 0xFF).toChar()
            val result = StringBuilder(3)
            result.append(first)
            if (length >= 2) result.append(second)
            if (length >= 3) result.append(third)
            return result.toString()
        }

        /**
         * Reads the 5-bit field that starts at offset; e.g. value 864 with offset 5 gives 27.
         */
        @JvmStatic
        fun extractBits(value: Int, offset: Int): Int = value shr offset and 0x1F

        @JvmStatic
        fun isMediaStoreUri(uri: Uri?): Boolean {
            // A null Uri, a scheme other than content, or any authority other than media all give
            // false.
            return uri != null && "content" == uri.scheme && "media" == uri.authority
        }

        @JvmStatic
        fun setIntBit(value: Int, bit: Int, set: Boolean): Int =
            if (set) value or (1 shl bit) else value and (1 shl bit).inv()

        @JvmStatic
        fun setLongBit(bit: Int, set: Boolean, value: Long): Long =
            if (set) (1L shl bit) or value else (1L shl bit).inv() and value

        @JvmStatic
        fun isIntBitSet(value: Int, bit: Int): Boolean = (value and (1 shl bit)) != 0

        @JvmStatic
        fun isLongBitSet(bit: Int, value: Long): Boolean = (value and (1L shl bit)) != 0L
    }
}
