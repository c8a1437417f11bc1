/*
 * Gathers unrelated single-method callbacks behind one class: the constructor's kind picks the
 * branch taken by convert, and the other overrides ignore it. parse reads a JSON object field by
 * field into a MemoryRegion, or fails with a list of the required fields that were absent. extract
 * sorts the device into a form-factor label using package-manager feature flags. convert turns
 * wallet contents into one chained iterable, a server user report into a ReportItem with its
 * details and feedback, or any other value into a protocol flow through
 * MicroMobilityIntegrationMapper. The companion holds static helpers for string building, casts
 * and small platform lookups, and none of them keep state between calls.
 */
package app.adapters

import a5.Contexts
import af.Charsets2
import af.MemoryRegion
import android.adservices.topics.TopicsManager
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.SigningInfo
import android.graphics.Bitmap
import android.os.Build
import android.util.Base64
import android.util.JsonReader
import android.view.contentcapture.ContentCaptureSession
import androidx.compose.ui.graphics.colorspace.e_2
import androidx.compose.ui.graphics.colorspace.i_2
import androidx.compose.ui.text.input.l0_2
import androidx.recyclerview.widget.RecyclerView
import androidx.room.util.k_2
import bf.VersionComponent
import app.reports.category.ReportCategoryRegistry
import com.amazonaws.regions.Region
import com.google.android.gms.internal.contextmanager.zzlk
import com.google.android.gms.internal.mlkit_vision_barcode.zzfa
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.belsavik.justride.sdk.models.wallet.WalletContents
import com.cytadex.app.reports.data.UserReportFeedback
import com.cytadex.braze.BrazeAttributeHandler
import com.cytadex.metro.ReportCategoryType
import com.cytadex.micromobility.MicroMobilityIntegrationFlow
import com.cytadex.transit.ReportCategories
import com.tranzmate.cytadex.protocol.Reports4_0.MVReportCreationData
import com.tranzmate.cytadex.protocol.Reports4_0.MVReportUserFeedback
import com.tranzmate.cytadex.protocol.Reports4_0.MVUserReport
import com.tranzmate.cytadex.protocol.common.MVUserReportCategoryType
import app.dispatch3.MicroMobilityIntegrationMapper
import dp.ReportDetails
import dp.ReportItem
import java.io.IOException
import java.util.Arrays
import kf.ReportMessage
import kotlin.jvm.internal.Intrinsics
import lg.JsonTransform
import ls.ConcatIterable
import collections.Converter
import ls.ValueProvider
import qt.DataInput
import interop.StringUtils

class MixedAdapter(@JvmField val kind: Int) : JsonTransform.ObjectParser, i_2, l0_2, ValueProvider,
    VersionComponent.VersionExtractor, com.google.common.base.c_2, Continuation<Any?, Int>,
    RecyclerView.i_2, Converter<Any?, Any?>, OnSuccessListener<BrazeAttributeHandler.PendingEdit> {

    @Throws(IOException::class)
    override fun parse(jsonReader: JsonReader): Any {
        jsonReader.beginObject()
        var name: String? = null
        var uuid: String? = null
        // The two longs start at 0, so a value of 0 cannot show whether the key was present.
        // Presence is tracked in bits instead, while name and uuid use null for absent.
        var baseAddress = 0L
        var size = 0L
        // Bit 1: baseAddress read, bit 2: size read.
        var bits = 0
        // Keys may arrive in any order. Unknown keys are skipped, and a repeated key simply
        // overwrites the earlier value.
        while (jsonReader.hasNext()) {
            when (jsonReader.nextName()) {
                "name" -> {
                    name = jsonReader.nextString()
                    if (name == null) {
                        throw NullPointerException("Null name")
                    }
                }

                "size" -> {
                    size = jsonReader.nextLong()
                    bits = bits or 2
                }

                "uuid" -> {
                    // uuid is optional and is sent as Base64 without line breaks. The decoded
                    // bytes become a string in Charsets2.CHARSET, and malformed Base64 makes
                    // Base64.decode throw IllegalArgumentException.
                    val decode = Base64.decode(jsonReader.nextString(), Base64.NO_WRAP)
                    uuid = String(decode, Charsets2.CHARSET)
                }

                "baseAddress" -> {
                    baseAddress = jsonReader.nextLong()
                    bits = bits or 1
                }

                else -> jsonReader.skipValue()
            }
        }
        jsonReader.endObject()
        // Success needs both bits set (value 3) and a non-null name. uuid may still be null and is
        // passed through unchanged.
        if (bits == 3 && name != null) {
            return MemoryRegion(baseAddress, size, name, uuid)
        }
        // Builds the list of missing fields, each with a leading space. For example,
        // {"name":"a","size":4} leaves bits at 2, so only " baseAddress" is appended.
        val sb2 = StringBuilder()
        if ((bits and 1) == 0) {
            sb2.append(" baseAddress")
        }
        if ((bits and 2) == 0) {
            sb2.append(" size")
        }
        if (name == null) {
            sb2.append(" name")
        }
        throw IllegalStateException(StringUtils.concat("Missing required properties:", sb2))
    }

    /**
     * Feature checks run in a fixed order and the first match wins, so a device that reports both
     * television and automotive features yields "tv". The embedded check needs API 26 or higher;
     * below that, or when no feature matches, the result is an empty string.
     */
    override fun extract(context: Context): String {
        val version = Build.VERSION.SDK_INT
        return if (context.packageManager.hasSystemFeature("android.hardware.type.television")) {
            "tv"
        } else if (context.packageManager.hasSystemFeature("android.hardware.type.watch")) {
            "watch"
        } else if (context.packageManager.hasSystemFeature("android.hardware.type.automotive")) {
            "auto"
        } else if (version < 26 || !context.packageManager.hasSystemFeature("android.hardware.type.embedded")) {
            ""
        } else {
            "embedded"
        }
    }

    @Throws(Exception::class)
    override fun then(task: Task<Any?>): Int {
        return 403
    }

    override fun get(): Any? {
        throw IllegalStateException()
    }

    override fun i(value: Double): Double {
        return e_2.a(e_2.c, value)
    }

    override fun convert(value: Any?): Any? {
        // Only kinds 15 and 26 have their own branches, and every other kind falls through to the
        // micromobility mapping. The value's type must therefore match the kind, or the cast
        // throws ClassCastException.
        when (this.kind) {
            15 -> {
                val walletContents = value as WalletContents
                // The three wallet groups are handed to ConcatIterable in this order: active,
                // inactive, not yet valid.
                val iterableArr = arrayOf<Iterable<*>>(
                    walletContents.getActive(),
                    walletContents.getInactive(),
                    walletContents.getNotYetValid()
                )
                return ConcatIterable(Arrays.asList(*iterableArr))
            }
            26 -> {
                val report = value as MVUserReport
                val reportId = report.reportId
                val creationData: MVReportCreationData = report.creationData
                val categoryUnionType: MVUserReportCategoryType = creationData.categoryUnionType
                val type: ReportCategoryType
                // A set primary category takes precedence over the secondary one. A union with
                // neither set cannot be mapped and is rejected.
                if (categoryUnionType.isSetPrimaryCategory()) {
                    type = ReportCategories.fromPrimaryCategory(categoryUnionType.getPrimaryCategory())
                } else {
                    if (!categoryUnionType.isSetSecondaryCategory()) {
                        throw IllegalStateException("Unknown user report type: $categoryUnionType")
                    }
                    type = ReportCategories.fromSecondaryCategory(categoryUnionType.getSecondaryCategory())
                }
                // The registry lookup turns the category type into the category object that the
                // details carry.
                val category = ReportCategoryRegistry.getInstance().getCategory(type)
                val details = ReportDetails()
                details.category = category
                details.index = creationData.index
                details.text = creationData.text
                details.locationName = creationData.reportLocationName
                details.creationTime = creationData.creationTime
                // Only None, Like and Notlike are mapped; any other feedback value throws rather
                // than falling back to a default.
                val feedback: UserReportFeedback = when (report.userFeedback as MVReportUserFeedback) {
                    MVReportUserFeedback.None -> UserReportFeedback.NONE
                    MVReportUserFeedback.Like -> UserReportFeedback.LIKE
                    MVReportUserFeedback.Notlike -> UserReportFeedback.DISLIKE
                    else -> throw IllegalStateException("couldn't match correct MVReportUserFeedback")
                }
                val item = ReportItem()
                item.reportId = reportId
                item.details = details
                item.likesCount = report.likesCount
                item.dislikeCount = report.dislikeCount
                item.isOwner = report.isOwner
                item.userNickName = report.userNickName
                item.feedback = feedback
                return item
            }
            else -> return MicroMobilityIntegrationMapper.toProtoFlow(value as MicroMobilityIntegrationFlow?)
        }
    }

    /**
     * For 5 children, position 0 maps to 4 and position 4 maps to 0.
     */
    override fun f(childCount: Int, position: Int): Int {
        // Reverse drawing order.
        return childCount - position - 1
    }

    /**
     * The edit is applied only when the pending edit carries an editor; a null editor is silently
     * ignored.
     */
    override fun onSuccess(result: BrazeAttributeHandler.PendingEdit) {
        val editor = result.editor
        if (editor != null) {
            editor.apply()
        }
    }

    companion object {
        @JvmStatic
        fun sizeSum(value: Int, first: Int, second: Int): Int {
            return zzlk.zzD(value) + first + second
        }

        @JvmStatic
        fun getSharedPreferences(
            context: Context,
            prefix: String,
            first: String,
            second: String,
            mode: Int
        ): SharedPreferences {
            // The arguments are forwarded in a different order than they were received: first and
            // second come before the prefix, which is wrapped in a new StringBuilder, and mode
            // comes last.
            return com.braze.managers.c_2.a(context, first, second, StringBuilder(prefix), mode)
        }

        @JvmStatic
        fun getSigningInfo(info: PackageInfo): SigningInfo? {
            return info.signingInfo
        }

        @JvmStatic
        fun rgbaF16Config(): Bitmap.Config {
            return Bitmap.Config.RGBA_F16
        }

        @JvmStatic
        fun asContentCaptureSession(obj: Any?): ContentCaptureSession? {
            // A null argument is returned as null, while a non-null object of another type throws
            // ClassCastException.
            return obj as ContentCaptureSession?
        }

        @JvmStatic
        fun addRegion(name: String, domain: String, list: ArrayList<Region>): Region {
            // The region is added to the caller's list as a side effect, and the same instance is
            // returned.
            val region = Region(name, domain)
            list.add(region)
            return region
        }

        @JvmStatic
        fun topicsManagerClass(): Class<*> {
            return TopicsManager::class.java
        }

        @JvmStatic
        fun getSystemService(context: Context, serviceClass: Class<*>, message: String): Any? {
            // The lookup goes through the application context rather than the context that was
            // passed in. A null result makes the check throw, with message included in the failure
            // text.
            val service = Contexts.getSystemService(serviceClass, context.applicationContext)
            Intrinsics.checkNotNullExpressionValue(service, message)
            return service
        }

        @JvmStatic
        fun concatInts(first: Int, second: Int, prefix: String, middle: String, suffix: String): String {
            return StringBuilder(prefix).append(first).append(middle).append(second).append(suffix).toString()
        }

        @JvmStatic
        fun concatLong(value: Long, prefix: String, suffix: String): String {
            return StringBuilder(prefix).append(value).append(suffix).toString()
        }

        @JvmStatic
        fun concatRoomItems(prefix: String, first: k_2, middle: String, second: k_2): String {
            return StringBuilder(prefix).append(first).append(middle).append(second).toString()
        }

        @JvmStatic
        fun appendFloatAndChar(builder: StringBuilder, value: Float, suffix: Char): String {
            // Appends to the caller's builder, so the builder still holds the float and character
            // after the call. The returned string is a snapshot of the builder's whole content.
            builder.append(value)
            builder.append(suffix)
            return builder.toString()
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readString(input: DataInput?, paramName: String, message: String): String {
            // paramName appears only in the failure text when input is null. The value that is
            // read is then checked the same way, using message.
            Intrinsics.checkNotNullParameter(input, paramName)
            val value = input!!.readString()
            Intrinsics.checkNotNullExpressionValue(value, message)
            return value
        }

        @JvmStatic
        fun newBuilder(text: String): StringBuilder {
            return StringBuilder().append(text)
        }

        @JvmStatic
        fun builderOf(first: String, second: String, third: String): StringBuilder {
            return StringBuilder(first).append(second).append(third)
        }

        @JvmStatic
        fun buildWithTag(tag: Int, builder: ReportMessage.Builder): ReportMessage {
            val annotationBuilder = zzfa()
            annotationBuilder.zza(tag)
            builder.setAnnotation(annotationBuilder.zzb())
            return builder.build()
        }
    }
}
