/*
 * Gathers unrelated helpers behind one class: a companion of static null and argument checks,
 * date-format building, SHA-1 hex hashing, float-pair packing and Kotlin type tests, plus an
 * instance that implements several callback, factory and encoder interfaces. packFloatPair and
 * packFloats put two floats into one Long with the first in the high 32 bits, which is the layout
 * invokeWithOffset unpacks. Most interface methods are empty or return fixed values. The ones with
 * logic are the stack-frame collapser, the character encoder that reads and advances a shared
 * EncoderContext, and the profile callback that pushes a Profile into ProfileTracker.
 */
package app.util

import accounts.ProfileTracker
import android.app.UiModeManager
import android.net.Uri
import android.os.Trace
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import androidx.appcompat.widget.WithHint
import androidx.compose.runtime.g_2
import androidx.compose.ui.input.pointer.k_2
import builtins.StandardNames
import cache.CacheKey
import com.facebook.FacebookException
import com.facebook.Profile
import com.facebook.internal.Utility
import com.google.android.gms.internal.mlkit_common.zzss
import com.google.android.gms.tasks.OnFailureListener
import com.google.gson.internal.ObjectConstructor
import common.CommonComponent
import components.ComponentContainer
import components.ComponentRegistrar2
import crash.CrashListener
import descriptors.ClassDescriptor
import descriptors.ClassifierDescriptor
import descriptors.TypeParameterDescriptor
import encoder.Encoder
import encoder.EncoderContext
import events.AppEventListener
import format.StringConcat
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.DescriptorUtilsKt
import logging.LogSink
import org.json.JSONObject
import registry.Registrar
import resolve.DescriptorUtils
import result.Outcome
import share.ShareOptions
import com.cytadex.commons.utils.StringUtils2
import tracing.TraceNames
import typeinfo.ClassKey
import typeinfo.TypedElement
import types.KotlinType
import typeutil.TypeUtils
import java.io.File
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.ArrayDeque
import java.util.HashMap
import java.util.Locale

/**
 * One instance serves every implemented interface, so its methods share no fields. Each override
 * works only on its arguments or on global singletons.
 */
class Utils : ObjectConstructor<Any>, ComponentRegistrar2, LogSink, OnFailureListener,
    AppEventListener, CrashListener, Encoder,
    Utility.GraphMeRequestWithCacheCallback {

    companion object {
        const val DEFAULT_FLAG = 0

        /**
         * The raw IEEE bits of v1 fill the high half. The mask keeps v2 in the low half: a
         * negative float such as -1.0f has raw bits 0xBF800000, which are negative as an Int, and
         * sign extension would otherwise overwrite v1's bits.
         */
        @JvmStatic
        fun packFloatPair(v1: Float, v2: Float): Long =
            (v1.toRawBits().toLong() shl 32) or (v2.toRawBits().toLong() and 4294967295L)

        /**
         * Uses the same layout as packFloatPair, so a value built by either can be split with shr
         * 32 and the low-32-bit mask, as invokeWithOffset does.
         */
        @JvmStatic
        fun packFloats(f1: Float, f2: Float): Long =
            (f1.toRawBits().toLong() shl 32) or (f2.toRawBits().toLong() and 4294967295L)

        /**
         * Only null is rejected, and the message uses the class's canonical name. This throws
         * IllegalStateException rather than NullPointerException, unlike the checks below.
         */
        @JvmStatic
        fun requireSet(clazz: Class<*>, obj: Any?) {
            if (obj == null) {
                throw IllegalStateException("${clazz.canonicalName} must be set")
            }
        }

        /**
         * Only the first length entries are checked, and length must not exceed values.size. The
         * first null found stops the scan and reports its index.
         */
        @JvmStatic
        fun checkNoNullElements(length: Int, values: Array<Any?>) {
            for (index in 0 until length) {
                if (values[index] == null) {
                    throw NullPointerException(StringConcat.concatWithIndex(index, "at index "))
                }
            }
        }

        @JvmStatic
        fun requireNonNullProvides(obj: Any?) {
            if (obj == null) {
                throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            }
        }

        @JvmStatic
        fun requireNonNullProvision(obj: Any?) {
            if (obj == null) {
                throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            }
        }

        @JvmField
        var uiModeManager: UiModeManager? = null

        @JvmStatic
        fun wrapException(throwable: IllegalStateException): Outcome<*> {
            return try {
                Outcome(null, throwable)
            } catch (e: IllegalStateException) {
                wrapException(e)
            }
        }

        /**
         * i picks the date part and i2 the time part, each in 0..3, and any other value throws.
         * For example, i=2 and i2=3 give "MMM d, yyyy h:mm a". Styles 0 and 1 for the time both
         * include the zone, and the locale is fixed to US whatever the device setting.
         */
        @JvmStatic
        fun getDateTimeFormat(i: Int, i2: Int): SimpleDateFormat {
            val str: String
            val stringBuilder = StringBuilder()
            if (i != 0) {
                if (i == 1) {
                    str = "MMMM d, yyyy"
                } else if (i == 2) {
                    str = "MMM d, yyyy"
                } else if (i != 3) {
                    throw IllegalArgumentException(
                        StringConcat.concatWithIndex(
                            i,
                            "Unknown DateFormat style: "
                        )
                    )
                } else {
                    str = "M/d/yy"
                }
            } else {
                str = "EEEE, MMMM d, yyyy"
            }
            stringBuilder.append(str)
            stringBuilder.append(" ")
            stringBuilder.append(
                when (i2) {
                    0, 1 -> "h:mm:ss a z"
                    2 -> "h:mm:ss a"
                    3 -> "h:mm a"
                    else -> throw IllegalArgumentException(
                        StringConcat.concatWithIndex(
                            i2,
                            "Unknown DateFormat style: "
                        )
                    )
                }
            )
            return SimpleDateFormat(stringBuilder.toString(), Locale.US)
        }

        /**
         * Nothing changes when there is no connection or a hint is already set. Otherwise the
         * ancestors are walked upward until the parent is no longer a View, and the nearest
         * WithHint ancestor supplies the hint.
         */
        @JvmStatic
        fun applyHintText(inputConnection: InputConnection?, editorInfo: EditorInfo, textView: TextView) {
            if (inputConnection != null && editorInfo.hintText == null) {
                var parent = textView.parent
                while (parent is View) {
                    if (parent is WithHint) {
                        editorInfo.hintText = parent.hint
                        return
                    } else {
                        parent = parent.parent
                    }
                }
            }
        }

        /**
         * A classifier that is an inline class counts unless its name matches
         * StandardNames.RESULT_FQ_NAME, and any value-class type counts as well. For a type
         * parameter, the method recurses on its representative upper bound, so T : SomeInlineClass
         * counts as inline.
         */
        @JvmStatic
        fun isInlineType(type: KotlinType): Boolean {
            val descriptor: ClassifierDescriptor? = type.getConstructor().getDeclarationDescriptor()
            if (descriptor != null) {
                if (DescriptorUtils.isValueClass(descriptor)) {
                    if (DescriptorUtils.isInlineClass(descriptor) &&
                        DescriptorUtilsKt.g(descriptor as ClassDescriptor) != StandardNames.RESULT_FQ_NAME
                    ) {
                        return true
                    }
                }
                if (DescriptorUtils.isValueClassType(type)) {
                    return true
                }
            }
            val classifier = type.getConstructor().getDeclarationDescriptor()
            val typeParameter = if (classifier is TypeParameterDescriptor) classifier else null
            return typeParameter != null && isInlineType(
                TypeUtils.getRepresentativeUpperBound(
                    typeParameter
                )
            )
        }

        private fun ByteArray.toHexString(): String {
            val sb2 = StringBuilder(this.size * 2)
            for (byte in this) {
                val i = byte.toInt()
                // Masking with 255 turns signed bytes into 0..255, so each byte gives exactly two
                // digits; for example, byte -1 becomes "ff" instead of a negative number.
                val hexString = String.format(Locale.US, "%02x", *arrayOf(i and 255))
                sb2.append(hexString)
            }
            return sb2.toString()
        }

        /**
         * Empty input gives an empty string without hashing. Otherwise the 20-byte SHA-1 digest
         * becomes 40 lowercase hex characters.
         */
        @JvmStatic
        fun sha1Hex(text: String): String {
            return if (StringUtils2.isNotEmpty(text))
                getHexDigest("SHA-1", text)
            else ""
        }

        /**
         * The text is hashed as the bytes from toByteArray, which in Kotlin are UTF-8. If either
         * argument is empty or the algorithm is unavailable, the digest is zero bytes, and the
         * result is an empty string.
         */
        private fun getHexDigest(algo: String, text: String): String {
            val bytes = if (StringUtils2.isNotEmpty(algo) &&
                    StringUtils2.isNotEmpty(text))
                try {
                    val instance = MessageDigest.getInstance(algo)
                    instance.update(text.toByteArray())
                    instance.digest()
                } catch (e: NoSuchAlgorithmException) {
                    ByteArray(0)
                } else ByteArray(0)
            return bytes.toHexString()
        }

        /**
         * Exactly one element whose type equals key must exist. A second match throws as soon as
         * it is seen, and no match throws after the scan.
         */
        @JvmStatic
        fun findExtension(collection: Collection<TypedElement>, key: ClassKey): TypedElement {
            var obj: TypedElement? = null
            for (element in collection) {
                if (element.type == key) {
                    if (obj != null) {
                        throw IllegalStateException("Multiple extensions handle the same extension type: $key")
                    }
                    obj = element
                }
            }
            if (obj != null) {
                return obj
            }
            throw IllegalStateException("No extensions handle the extension type: $key")
        }

        /**
         * Rethrows only VM errors, thread death and linkage errors. Any other throwable returns
         * normally and is left for the caller to handle.
         */
        @JvmStatic
        fun rethrowFatal(th: Throwable) {
            when (th) {
                is VirtualMachineError -> {
                    throw th
                }
                is ThreadDeath -> {
                    throw th
                }
                is LinkageError -> {
                    throw th
                }
            }
        }

        /**
         * The event's location is shifted by the negated offset before the callback, then shifted
         * back and its action restored. The restore matters because the same MotionEvent object
         * stays owned by the pointer event. When cancel is true, the callback sees action 3
         * instead of the real action.
         */
        @JvmStatic
        fun invokeWithOffset(pointerEventHolder: k_2, Offset: Long, motionEvent: (MotionEvent) -> Unit, cancel: Boolean) {
            val motionEvent2: MotionEvent? = pointerEventHolder.b?.let { it.b.b }
            requireNotNull(motionEvent2) { "The PointerEvent receiver cannot have a null MotionEvent." }
            val action = motionEvent2.action
            if (cancel) {
                motionEvent2.action = 3
            }
            motionEvent2.offsetLocation(
                -Float.fromBits((Offset shr 32).toInt()),
                -Float.fromBits((Offset and 4294967295L).toInt())
            )
            motionEvent.invoke(motionEvent2)
            motionEvent2.offsetLocation(
                Float.fromBits((Offset shr 32).toInt()),
                Float.fromBits((Offset and 4294967295L).toInt())
            )
            motionEvent2.action = action
        }
    }

    override fun onFailure(error: FacebookException?) {}

    override fun onShareResult(cacheKey: CacheKey, shareOptions: ShareOptions) {}

    /**
     * Returns without change when the JSON is null. Otherwise a Profile is built from its name
     * fields and the optional picture URL, whose fallback of null yields a null Uri, and it is set
     * as the current profile with the flag true.
     */
    override fun onSuccess(profile: JSONObject?) {
        val id = profile?.optString("id")
        if (id == null || profile == null) {
            return
        }
        val link = profile.optString("link")
        val picture = profile.optString("profile_picture", null)
        ProfileTracker.Companion.getInstance().setCurrentProfile(Profile(id, profile.optString("first_name"), profile.optString("middle_name"), profile.optString("last_name"), profile.optString("name"), if (link != null) Uri.parse(link) else null, if (picture != null) Uri.parse(picture) else null), true)
    }

    /**
     * Each call returns a new CommonComponent. The Registrar is looked up from the container
     * first, so the container must be able to provide one.
     */
    override fun createComponent(container: ComponentContainer): Any {
        val registrar: Registrar = container.get(Registrar::class.java)
        zzss.zzb("common")
        return CommonComponent()
    }

    override fun clear() {
    }

    // Collapses repeated runs of frames, keeping at most ten copies of a repeating run.
    override fun collapseRepeatedFrames(items: Array<StackTraceElement>): Array<StackTraceElement> {
        var repeats = 1
        val map = HashMap<StackTraceElement, Int>()
        // Output is written into a copy. count never passes index, so writes never outrun the
        // frames already read.
        val elements = items.clone()
        var count = 0
        var index = 0
        while (index < items.size) {
            val element = items[index]
            val previous: Int? = map[element]
            var last = index
            var repeated = false
            if (previous != null) {
                val distance = index - previous
                if (index + distance <= items.size) {
                    var offset = 0
                    while (offset < distance && items[previous + offset] == items[index + offset]) {
                        offset++
                    }
                    if (offset >= distance) {
                        // Repeats after the tenth are skipped, but the index still jumps past
                        // them.
                        if (repeats < 10) {
                            System.arraycopy(items, index, elements, count, distance)
                            count += distance
                            repeats++
                        }
                        last = index + distance - 1
                        repeated = true
                    }
                }
            }
            if (!repeated) {
                elements[count] = items[index]
                count++
                repeats = 1
            }
            map[element] = index
            index = last + 1
        }
        val copyOfRange = elements.copyOfRange(0, count)
        // The original array is returned unchanged when nothing was collapsed.
        return if (count < items.size) copyOfRange else items
    }

    /**
     * Each call returns a new empty deque, so callers never share state.
     */
    override fun construct(): Any {
        return ArrayDeque<Any>()
    }

    override fun getCacheDir(key: CacheKey): File? {
        return null
    }

    override fun now(): Long {
        return System.currentTimeMillis()
    }

    /**
     * When at least two leading characters satisfy g_2.s, both are emitted as one char and pos
     * moves by 2. Otherwise g_2.y picks a case: case 0 emits one or two chars for the current
     * character, and cases 1–5 emit a single char and switch mode without moving pos, leaving that
     * character for the new mode.
     */
    override fun encodeChar(context: EncoderContext) {
        var c: Int
        val sb: CharSequence = context.msg
        val n = context.pos
        val len = sb.length
        var numericCount = 0
        var idx = n
        while (idx < len && g_2.s(sb[idx])) {
            numericCount += 1
            idx += 1
        }
        if (numericCount >= 2) {
            val first = sb[context.pos]
            val second = sb[context.pos + 1]
            if (!g_2.s(first) || !g_2.s(second)) {
                throw IllegalArgumentException("not digits: $first$second")
            }
            // Two digits are packed into a single codeword.
            c = (first.code - 48) * 10 + (second.code - 48) + 130
            context.emit(c.toChar())
            context.pos += 2
            return
        }
        val c2 = context.currentChar()
        c = g_2.y(context.msg, context.pos, DEFAULT_FLAG)
        when (c) {
            0 -> {
                // When g_2.t holds, a prefix char is emitted, then the code minus 127; for
                // example, code 200 becomes 73.
                if (g_2.t(c2)) {
                    context.emit('\u00eb')
                    context.emit((c2.code - 127).toChar())
                    context.pos += 1
                    return
                }
                // Otherwise the character is emitted with its code plus one, for example 'A' (65)
                // becomes 66.
                context.emit((c2.code + 1).toChar())
                context.pos += 1
            }
            1 -> {
                context.emit('\u00e6')
                context.mode = 1
            }
            2 -> {
                context.emit('\u00ef')
                context.mode = 2
            }
            3 -> {
                context.emit('\u00ee')
                context.mode = 3
            }
            4 -> {
                context.emit('\u00f0')
                context.mode = 4
            }
            5 -> {
                context.emit('\u00e7')
                context.mode = 5
            }
            else -> {
                throw IllegalStateException(StringConcat.concatWithIndex(c, "Illegal mode: "))
            }
        }
    }

    /**
     * Must be paired with endTraceSection on the same thread, because Android trace sections nest
     * per thread.
     */
    fun beginTraceSection(label: String) {
        Trace.beginSection(TraceNames.sectionName(label))
    }

    override fun onFailure(exception: Exception) {
    }

    /**
     * Closes the most recently opened section on the calling thread.
     */
    fun endTraceSection() {
        Trace.endSection()
    }
}
