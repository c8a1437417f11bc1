/*
 * Bundles unrelated single-method callbacks in one class: the constructor's kind selects the
 * branch in apply and convert, and the other overrides ignore it. parse reads a JSON object into a
 * ParameterConfig builder, including a nested rollout object whose two ids are both required. h
 * starts image-loader setup when enabled. The other overrides map values to keys or ids, encode a
 * message into bytes, report the target SDK, apply a transfer curve and test fragment types, while
 * the companion holds static helpers for arithmetic, casts, string joining, and building
 * annotations or analytics events.
 */
package app.adapters

import af.ParameterConfig
import af.RolloutAssignment
import android.adservices.measurement.MeasurementManager
import android.content.Context
import android.graphics.Insets
import android.util.JsonReader
import android.view.autofill.AutofillId
import androidx.compose.ui.graphics.colorspace.i_2
import androidx.compose.ui.platform.t2_2
import androidx.fragment.app.Fragment
import bf.VersionComponent
import serialization.EnumSerializer
import serialization.DataInput
import com.facebook.internal.FeatureManager
import com.google.android.gms.internal.mlkit_vision_barcode.zzfa
import com.google.android.gms.internal.mlkit_vision_barcode.zzfe
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.messaging.u_2
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.app.tod.TodRideRatingDialogFragment
import com.cytadex.ticketing.ticket.Ticket
import com.cytadex.tripplanner.TripPlannerTransportTypeInfo
import com.tranzmate.cytadex.protocol.common.MVTextOrImage
import app.request.ProtocolConversions
import da.ImageLoaderInit
import h2.FloatValue
import `is`.Executable
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.Collections
import kb.Transformer
import kotlin.jvm.internal.Intrinsics
import lg.JsonTransform
import collections.Converter
import collections.Filter
import analytics.AnalyticsEvent
import analytics.AnalyticsSink
import nf.MessageEncoder
import pa.CrashGuard
import py.ProfileSource
import q.Mapper
import interop.StringUtils
import app.payment.certificate.CertificateItemHost
import yf.SerializableMessage

class MultiTypeAdapter(@JvmField val kind: Int) : JsonTransform.ObjectParser, i_2, Mapper,
    VersionComponent.VersionExtractor, Filter, FeatureManager.a_2, TextInputLayout.e_2,
    Transformer, Converter<Any?, Any?>, Executable {

    /**
     * Only an enabled call does any work, and only while CrashGuard has not disabled
     * ImageLoaderInit. Any Throwable thrown during setup goes to CrashGuard instead of
     * propagating, and the enabled flag is set before initialize runs.
     */
    override fun h(enabled: Boolean) {
        if (enabled) {
            if (!CrashGuard.isDisabled(ImageLoaderInit::class.java)) {
                try {
                    ImageLoaderInit.enabled.set(true)
                    ImageLoaderInit.initialize()
                } catch (e: Throwable) {
                    CrashGuard.handleThrowable(ImageLoaderInit::class.java, e)
                }
            }
        }
    }

    @Throws(IOException::class)
    override fun parse(reader: JsonReader): Any? {
        val builder = ParameterConfig.Builder()
        reader.beginObject()
        while (reader.hasNext()) {
            // Keys may arrive in any order and unknown keys are skipped; a repeated key overwrites
            // the earlier builder value.
            when (reader.nextName()) {
                "parameterKey" -> {
                    val parameterKey = reader.nextString()
                    if (parameterKey == null) {
                        throw NullPointerException("Null parameterKey")
                    }
                    builder.parameterKey = parameterKey
                }

                "templateVersion" -> {
                    builder.templateVersion = reader.nextLong()
                    // templateVersion is a primitive long, so bit 1 of setFields records that it
                    // was actually read. Other bits of setFields are left unchanged.
                    builder.setFields = (builder.setFields.toInt() or 1).toByte()
                }

                "rolloutVariant" -> {
                    // rolloutVariant is a nested object, and it is parsed in full here before the
                    // outer keys continue.
                    reader.beginObject()
                    var rolloutId: String? = null
                    var variantId: String? = null
                    while (reader.hasNext()) {
                        when (reader.nextName()) {
                            "variantId" -> {
                                variantId = reader.nextString()
                                if (variantId == null) {
                                    throw NullPointerException("Null variantId")
                                }
                            }

                            "rolloutId" -> {
                                rolloutId = reader.nextString()
                                if (rolloutId == null) {
                                    throw NullPointerException("Null rolloutId")
                                }
                            }

                            else -> reader.skipValue()
                        }
                    }
                    reader.endObject()
                    // Both ids are required, and the message lists every missing one. For example,
                    // only " variantId" is listed when just rolloutId was given.
                    if (rolloutId == null || variantId == null) {
                        val sb = StringBuilder()
                        if (rolloutId == null) {
                            sb.append(" rolloutId")
                        }
                        if (variantId == null) {
                            sb.append(" variantId")
                        }
                        throw IllegalStateException(StringUtils.concat("Missing required properties:", sb))
                    }
                    builder.rolloutAssignment = RolloutAssignment(rolloutId, variantId)
                }

                "parameterValue" -> {
                    val parameterValue = reader.nextString()
                    if (parameterValue == null) {
                        throw NullPointerException("Null parameterValue")
                    }
                    builder.parameterValue = parameterValue
                }

                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // The outer fields get no presence check in this method; any such check is left to
        // build().
        return builder.build()
    }

    override fun apply(obj: Any?): Any? {
        // Kind 12 returns null after the cast, and every other kind is treated as a message to
        // encode.
        when (this.kind) {
            12 -> {
                val list = obj as List<*>?
                return null
            }
            else -> {
                val message = obj as SerializableMessage
                val encoder: MessageEncoder = u_2.a
                val stream = ByteArrayOutputStream()
                try {
                    encoder.encode(message, stream)
                } catch (e: IOException) {
                    // Writing to memory; failures are ignored.
                }
                // If encoding fails part-way, the bytes written so far are returned, which may be
                // an empty array.
                return stream.toByteArray()
            }
        }
    }

    override fun extract(context: Context): String {
        val applicationInfo = context.applicationInfo
        // Returns the target SDK as a decimal string, so 34 becomes "34", or an empty string when
        // applicationInfo is null.
        return applicationInfo?.targetSdkVersion?.toString() ?: ""
    }

    override fun convert(value: Any?): Any? {
        // Kinds 23, 27 and 28 each pick out one field. Any other kind is treated as text-or-image
        // and may be null, since the cast allows it.
        when (this.kind) {
            23 -> return (value as TripPlannerTransportTypeInfo).transportType
            27 -> return (value as ProfileSource).getKey()
            28 -> return (value as Ticket).id
            else -> return ProtocolConversions.fromTextOrImage(value as MVTextOrImage?)
        }
    }

    override fun i(value: Double): Double {
        // sRGB-style transfer curve applied to the magnitude, sign preserved.
        val d = if (value < 0.0) -value else value
        // Worked values: 0.02 is below 0.04045, giving 0.02 × 0.07739938 ≈ 0.00155. For -1.0 the
        // magnitude is 1, the power term is pow(1.0, 2.4) = 1, and copySign restores -1.0.
        return Math.copySign(
            if (d >= 0.04045) Math.pow(0.9478672985781991 * d + 0.05213270142180095, 2.4) else d * 0.07739938080495357,
            value
        )
    }

    override fun accept(value: Any?): Boolean {
        // A null value casts to null and is not a CertificateItemHost, so it yields false; a value
        // that is not a Fragment throws ClassCastException.
        return (value as Fragment?) is CertificateItemHost
    }

    override fun invoke(value: Any?): Boolean {
        // The cast throws for anything other than a RatingItem, and for a RatingItem the result is
        // false.
        val item = value as TodRideRatingDialogFragment.RatingItem
        return false
    }

    companion object {
        @JvmStatic
        fun mulDivAdd(value: Int, multiplier: Int, divisor: Int, offset: Int): Int {
            // Multiplication happens before the truncating integer division. For example, (7, 3,
            // 2, 1) gives 21 / 2 = 10, plus 1 = 11.
            return value * multiplier / divisor + offset
        }

        @JvmStatic
        fun addAndSum(value: Int, first: Int, second: Int, list: MutableList<Any?>): Int {
            // value is boxed into the caller's list, and the return value depends only on first
            // and second.
            list.add(value)
            return first + second
        }

        @JvmStatic
        fun rightInset(insets: Insets): Int {
            return insets.right
        }

        @JvmStatic
        fun asMeasurementManager(obj: Any?): MeasurementManager? {
            return obj as MeasurementManager?
        }

        @JvmStatic
        fun asAutofillId(obj: Any?): AutofillId? {
            return obj as AutofillId?
        }

        @JvmStatic
        fun putAnnotation(
            annotation: zzfe,
            map: HashMap<Any?, Any?>,
            value: zzfe,
            source: HashMap<Any?, Any?>,
            tag: Int
        ): zzfe {
            // value is stored under the annotation type of annotation, replacing any earlier entry
            // for that type.
            map[annotation.annotationType()] = value
            Collections.unmodifiableMap(HashMap(source))
            // The returned object is built fresh from tag alone, not from either map.
            val annotationBuilder = zzfa()
            annotationBuilder.zza(tag)
            return annotationBuilder.zzb()
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readEnum(coder: EnumSerializer, source: DataInput): Enum<*>? {
            return coder.fromValue(source.readValue())
        }

        @JvmStatic
        fun concat(first: String, second: String, third: String, fourth: String): String {
            return StringBuilder(first).append(second).append(third).append(fourth).toString()
        }

        @JvmStatic
        fun putFloat(value: Float, target: t2_2, key: String) {
            // The float is wrapped in a FloatValue before it is handed to target together with
            // key.
            target.c(FloatValue(value), key)
        }

        @JvmStatic
        fun addEvent(
            builder: AnalyticsEvent.Builder,
            key: AnalyticsAttributeKey,
            value: String,
            message: String,
            sink: AnalyticsSink
        ) {
            // The order matters here: the attribute is put before build runs, and a null event
            // makes the check throw before the sink receives anything.
            builder.put(key, value)
            val event = builder.build()
            Intrinsics.checkNotNullExpressionValue(event, message)
            sink.addEvent(event)
        }
    }
}
