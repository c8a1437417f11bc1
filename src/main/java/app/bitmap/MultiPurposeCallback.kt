/*
 * Provides one callback object that implements about a dozen single-method interfaces, so one
 * instance can be passed wherever any of them is expected. The integer kind, fixed at
 * construction, picks the branch in convert, d, e and then; the other methods ignore it. Several
 * methods move key and parameter objects to and from serialized forms tagged with Tink type URL
 * strings, rejecting mismatched input with exceptions. Others map app model objects, chain Play
 * services Tasks, install crash handling or log. Instances hold no mutable state, while h changes
 * static handler state under a lock.
 */
package app.bitmap

import android.os.SystemClock
import androidx.compose.runtime.n2_2
import com.facebook.GraphRequest
import com.facebook.internal.FeatureManager
import com.facebook.internal.c0_2
import com.facebook.internal.instrument.InstrumentData
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.crypto.tink.proto.KeyData
import com.google.crypto.tink.proto.OutputPrefixType
import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.google.crypto.tink.shaded.protobuf.m_2
import com.google.zxing.BarcodeFormat
import com.cytadex.CytadexExecutors
import com.cytadex.app.mot.model.MotActivation
import com.cytadex.app.mot.model.MotQrCodeEstimation
import com.cytadex.app.mot.purchase.MotQrCodeActivationActivity
import com.cytadex.app.mot.purchase.MotStationEntranceDialogFragment
import com.cytadex.app.useraccount.manager.favorites.FavoriteLineGroup
import com.cytadex.app.useraccount.manager.favorites.FavoriteSource
import com.cytadex.commons.utils.ApplicationBugException
import com.cytadex.data.favorites.frequentlinegroups.FrequentLineGroup
import com.cytadex.database.DbEntityRef
import com.cytadex.network.model.ServerId
import com.cytadex.payment.registration.steps.profile.PaymentProfile
import com.cytadex.ticketing.purchase.station.PurchaseStation
import com.cytadex.transit.TransitStop
import com.tranzmate.cytadex.protocol.tripplanner.MVTaxiLegCustomDeepLinkParameter
import `is`.Executable
import util.LocationPair
import app.dispatch4.SwitchDeviceResult
import java.io.File
import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.time.Clock
import java.util.Collections
import java.util.regex.Pattern
import jd.o_2
import kd.e0_2
import kd.f0_2
import kd.k0_2
import kd.m0_2
import kd.r_2
import ld.s_2
import ls.ComponentsSource
import collections.Converter2
import org.json.JSONException
import org.json.JSONObject
import vd.g0_2
import vd.l0_2
import vd.n0_2
import vd.n_2
import vd.y_2
import y9.w_2
import pt.DigestWriter
import logging.Logger
import tm.ZendeskStores
import dordenex.model.LineAlertsSnapshot
import dordenex.model.DordeNexHelper
import zendesk.support.Article

/**
 * Callback implementing several single-method interfaces at once.
 * [kind] selects the behaviour of the methods that serve more than one case.
 */
class MultiPurposeCallback constructor(@JvmField val kind: Int) : l8.d_2.b_2<Any>, rd.a0_2.a_2, rd.e_2.a_2,
    ComponentsSource, Executable, rd.g_2.a_2, rd.v_2.a_2,
    FeatureManager.a_2, SuccessContinuation<Any?, Any?>, Converter2<Any?, Any?>,
    OnCompleteListener<Any?>, rd.x_2.a_2 {
    /**
     * Feeds the bytes and then the format name into the digest, so identical bytes under two
     * barcode formats hash differently. Passing args that are not a BarcodeFormat throws
     * ClassCastException.
     */
    override fun a(bs: ByteArray, args: Any, digest: MessageDigest) {
        val format: BarcodeFormat = args as BarcodeFormat
        digest.update(bs)
        DigestWriter.write(digest, format.name)
    }

    /**
     * Accepts only the KmsAeadKey type URL and rejects any version other than 0. It builds the key
     * from the string read from the parsed value, together with the variant derived from keyData.e
     * and from keyData.f.
     */
    override fun b(keyData: rd.d0_2): n2_2 {
        if (keyData.a != "type.googleapis.com/google.crypto.tink.KmsAeadKey") {
            throw IllegalArgumentException("Wrong type URL in call to LegacyKmsAeadProtoSerialization.parseKey")
        }
        try {
            val proto51: g0_2 = g0_2.D(keyData.c, m_2.a())
            if (proto51.B() != 0) {
                throw GeneralSecurityException("KmsAeadKey are only accepted with version 0, got " + proto51)
            }
            val s: String = proto51.A().B()
            val variant: e0_2.a_2 = f0_2.b(keyData.e)
            return kd.d0_2.h(e0_2(s, variant), keyData.f)
        } catch (e: InvalidProtocolBufferException) {
            throw GeneralSecurityException("Parsing KmsAeadKey failed: ", e)
        }
    }

    /**
     * Each listed kind expects its own input type. Any other kind falls to the last branch and
     * expects a FrequentLineGroup; a mismatched input throws ClassCastException. For example, kind
     * 20 with a ServerId yields a FavoriteLineGroup marked UNKNOWN.
     */
    override fun convert(p0: Any?): Any? {
        when (kind) {
            6 -> {
                val mqr: MotQrCodeEstimation = p0 as MotQrCodeEstimation
                val requestCode: Int = MotQrCodeActivationActivity.REQUEST_CODE
                return mqr.details.id
            }

            15 -> return (p0 as MotActivation).details
            16 -> return (p0 as PurchaseStation).name
            20 -> {
                val serverId: ServerId = p0 as ServerId
                return FavoriteLineGroup(serverId, FavoriteSource.UNKNOWN)
            }

            22 -> {
                val entry: Map.Entry<String, String> = p0 as Map.Entry<String, String>
                return MVTaxiLegCustomDeepLinkParameter(entry.key, entry.value)
            }

            23 -> return DbEntityRef.newTransitStopRef(p0 as TransitStop)
            // Returns the payment profile's type id as text rather than the number itself.
            24 -> return (p0 as PaymentProfile).type.id.toString()
            else -> {
                // Rewraps the line group id as a ServerId and tags it FREQUENT, unlike the UNKNOWN
                // tag used for kind 20.
                val serverId: ServerId = ServerId.of((p0 as FrequentLineGroup).lineGroup.id)
                return FavoriteLineGroup(serverId, FavoriteSource.FREQUENT)
            }
        }
    }

    /**
     * Kind 8 serializes an AES-EAX key and every other kind an XAES-GCM key. Both copy the raw key
     * bytes into a ByteString, attach parameters and return SYMMETRIC key data with the key's id
     * requirement.
     */
    override fun d(key: n2_2): rd.d0_2 {
        when (kind) {
            8 -> {
                val aesEaxKey: kd.j_2 = key as kd.j_2
                val builder2 = vd.l_2.E()
                val aesEaxParams: n_2 = ld.b_2.a(aesEaxKey.a)
                // Each field write in this class's builder code is preceded by a call to f on the
                // builder; keep that pairing when adding fields.
                builder2.f()
                vd.l_2.z(builder2.b as vd.l_2, aesEaxParams)
                val bs: ByteArray = (aesEaxKey.b.a as zd.a_2).b()
                // Wraps the full byte range, from offset 0 to the array length.
                val keyValue: ByteString = ByteString.e(0, bs.size, bs)
                builder2.f()
                vd.l_2.A(builder2.b as vd.l_2, keyValue)
                return rd.d0_2.a(
                    "type.googleapis.com/google.crypto.tink.AesEaxKey",
                    (builder2.b() as vd.l_2).g(),
                    KeyData.KeyMaterialType.SYMMETRIC,
                    ld.b_2.b(aesEaxKey.a.d),
                    aesEaxKey.d
                )
            }

            else -> {
                // The key-size parameters message is built and finished before it is attached to
                // the outer key builder.
                val key2: k0_2 = key as k0_2
                val builder2 = l0_2.E()
                val bs: ByteArray = (key2.b.a as zd.a_2).b()
                val keyValue: ByteString = ByteString.e(0, bs.size, bs)
                builder2.f()
                l0_2.A(builder2.b as l0_2, keyValue)
                val builder = n0_2.C()
                val keyParams: m0_2 = key2.a
                val keySize: Int = keyParams.b
                builder.f()
                n0_2.z(builder.b as n0_2, keySize)
                val paramsProto: n0_2 = builder.b() as n0_2
                builder2.f()
                l0_2.z(builder2.b as l0_2, paramsProto)
                return rd.d0_2.a(
                    "type.googleapis.com/google.crypto.tink.XAesGcmKey",
                    (builder2.b() as l0_2).g(),
                    KeyData.KeyMaterialType.SYMMETRIC,
                    s_2.a(keyParams.a),
                    key2.d
                )
            }
        }
    }

    /**
     * Kind 4 builds an AES-GCM-SIV primitive. Any other kind rebuilds a value from the key's
     * stored serialization and pairs it with output-prefix bytes.
     */
    override fun e(
        key: n2_2
    ): Any? {
        when (kind) {
            4 -> {
                val aesGcmSivKey: r_2 = key as r_2
                val threadLocal: ThreadLocal<*> = md.a_2.a
                val cipherFactory = d00.g_2(23)
                val bytes: ByteArray = ld.e_2.d
                // Throws before any key bytes are read if the cipher lacks AES GCM SIV support.
                if (!ld.e_2.c(cipherFactory.g())) {
                    throw IllegalStateException("Cipher does not implement AES GCM SIV.")
                }
                return ld.e_2((aesGcmSivKey.b.a as zd.a_2).b(), aesGcmSivKey.c.b(), cipherFactory)
            }

            else -> {
                val serialization: rd.d0_2 = (key as rd.i_2).a_5
                rd.i_2.g(serialization)
                val idRequirement: Int? = serialization.f
                val value: jd.b_2 =
                    rd.c_2.d.a(jd.b_2::class.java, serialization.a).d(serialization.c) as jd.b_2
                val prefix: OutputPrefixType = serialization.e
                // RAW takes a fixed value without an id. LEGACY and CRUNCHY share one form and
                // TINK uses another, both built from the id requirement. Any other prefix type
                // throws with its numeric value.
                val prefixBytes: ByteArray = when (prefix) {
                    OutputPrefixType.RAW -> rd.t_2.a.b()
                    OutputPrefixType.LEGACY, OutputPrefixType.CRUNCHY -> rd.t_2.a(idRequirement).b()
                    OutputPrefixType.TINK -> rd.t_2.b(idRequirement).b()
                    else -> throw GeneralSecurityException("unknown output prefix type " + prefix.number)
                }
                return pd.b_2(value, prefix, prefixBytes)
            }
        }
    }

    /**
     * Builds an AesCmacKey template. The tag size goes into an inner parameters message, which is
     * attached to the key format along with the key size; the result is serialized as the template
     * value, and the output prefix comes from cmacParams.c.
     */
    override fun g(params: o_2): rd.e0_2 {
        val cmacParams: sd.e_2 = params as sd.e_2
        val builder: vd.d0_2.b_2 = vd.d0_2.G()
        builder.j("type.googleapis.com/google.crypto.tink.AesCmacKey")
        val builder2 = vd.b_2.D()
        val builder3 = vd.c_2.C()
        val tagSize: Int = cmacParams.b
        builder3.f()
        vd.c_2.z(builder3.b as vd.c_2, tagSize)
        val cmacParamsProto: vd.c_2 = builder3.b() as vd.c_2
        builder2.f()
        vd.b_2.A(builder2.b as vd.b_2, cmacParamsProto)
        val keySize: Int = cmacParams.a
        builder2.f()
        vd.b_2.z(builder2.b as vd.b_2, keySize)
        builder.k((builder2.b() as vd.b_2).g())
        builder.i(td.b_2.a(cmacParams.c))
        return rd.e0_2.a(builder.b())
    }

    /**
     * Does nothing when z is false. Otherwise it installs a wrapping default exception handler,
     * and if CrashShield is enabled it uploads stored instrument reports as one batch.
     */
    override fun h(z: Boolean) {
        if (z) {
            synchronized(oa.b_2.b) {
                if (w_2.b()) {
                    oa.b_2.a_2.a()
                }
                // The null check sits inside the lock, so concurrent calls install the wrapper
                // only once. The wrapper receives the previous default handler.
                if (oa.b_2.c == null) {
                    val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
                    val handler = oa.b_2(defaultUncaughtExceptionHandler)
                    oa.b_2.c = handler
                    Thread.setDefaultUncaughtExceptionHandler(handler)
                }
            }
            if (FeatureManager.b(FeatureManager.Feature.CrashShield)) {
                aj.c_2.c = true
                if (w_2.b() && !c0_2.x()) {
                    val instrumentStorageDirectory: File? = ma.d_2.b()
                    // A missing directory, or a listFiles result of null, yields no files, so
                    // nothing is sent.
                    val files: Array<File> = if (instrumentStorageDirectory == null) {
                        arrayOf()
                    } else {
                        instrumentStorageDirectory.listFiles(ma.c_2(0)) ?: arrayOf()
                    }
                    val validReports: MutableList<GraphRequest> = ArrayList()
                    for (file in files) {
                        val report: InstrumentData = InstrumentData.a_2.c(file)
                        if (report.a()) {
                            val params = JSONObject()
                            try {
                                params.put("crash_shield", report.toString())
                                val path: String = String.format("%s/instruments", y9.j_2.b())
                                validReports.add(GraphRequest.c_2.h(null, path, params, ma.a_2(report, 0)))
                            } catch (ignored: JSONException) {
                            }
                        }
                    }
                    // The batch is built and executed only when at least one report passed
                    // validation. A report whose JSON put fails is silently skipped.
                    if (!validReports.isEmpty()) {
                        val batch = y9.n_2(validReports)
                        com.facebook.internal.d0_2.d(batch)
                        y9.m_2(batch).executeOnExecutor(y9.j_2.c())
                    }
                }
                pa.a_2.b = true
            }
            if (FeatureManager.b(FeatureManager.Feature.ThreadCheck)) {
                val threadCheck: Int = ra.a_2.a
            }
        }
    }

    /**
     * Checks the ChaCha20Poly1305 type URL and parses the value only to validate it; the parsed
     * result is discarded. The returned parameters depend only on the variant.
     */
    override fun i(input: rd.e0_2): o_2 {
        val keyProto: vd.d0_2 = input.b
        if (keyProto.E() != "type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key") {
            throw IllegalArgumentException(
                "Wrong type URL in call to ChaCha20Poly1305ProtoSerialization.parseParameters: " + keyProto.E()
            )
        }
        try {
            y_2.z(keyProto.F(), m_2.a())
        } catch (e: InvalidProtocolBufferException) {
            throw GeneralSecurityException("Parsing ChaCha20Poly1305Parameters failed: ", e)
        }
        val variant: kd.y_2.a_2 = ld.h_2.b(keyProto.D())
        return kd.y_2(variant)
    }

    /**
     * Always reports the event as handled after forwarding the entrance result.
     */
    override fun invoke(p0: Any?): Boolean {
        (p0 as MotStationEntranceDialogFragment.MotStationEntranceResult).onEntranceResult()
        return true
    }

    /**
     * Logs only whether the SMS retriever task succeeded; the task's result is never read.
     */
    override fun onComplete(task: Task<Any?>) {
        val pattern: Pattern = SwitchDeviceResult.PATTERN
        Logger.log(
            "PaymentRegistrationPhoneVerificationFragment",
            "SmsRetriever started: isSuccess: %s",
            task.isSuccessful
        )
    }

    /**
     * Kind 12 yields the pair's first element, or an empty list for null. Kind 13 fails the task
     * for a null snapshot. Any other kind maps an Article, or passes null through.
     */
    override fun then(p0: Any?): Task<Any?> {
        when (kind) {
            12 -> {
                val pair = p0 as LocationPair?
                return Tasks.forResult<Any?>(if (pair != null) pair.first as List<*> else Collections.EMPTY_LIST)
            }

            13 -> {
                val snapshot = p0 as LineAlertsSnapshot?
                return if (snapshot == null) {
                    Tasks.forException(ApplicationBugException("lineGroupDordeNex must not be null"))
                } else {
                    // The callable runs on the computation executor, and the returned task
                    // completes with its result or its exception.
                    Tasks.call(CytadexExecutors.COMPUTATION, DordeNexHelper.SnapshotCallable(snapshot)) as Task<Any?>
                }
            }

            else -> {
                val article = p0 as Article?
                return Tasks.forResult<Any?>(if (article != null) ZendeskStores.fromArticle(article) else null)
            }
        }
    }

    companion object {
        /**
         * Puts the string first, so ("id", 5) returns "id5".
         */
        @JvmStatic
        fun concatLong(l: Long, s: String): String {
            return StringBuilder(s).append(l).toString()
        }

        @JvmStatic
        fun concatBoolean(s: String, z: Boolean): String {
            return StringBuilder(s).append(z).toString()
        }

        /**
         * Appends to the caller's builder itself. For a builder holding "a", with 1.5 and "x", it
         * returns "a1.5x" and the builder keeps that text.
         */
        @JvmStatic
        fun appendFloat(builder: StringBuilder, f: Float, s: String): String {
            builder.append(f)
            builder.append(s)
            return builder.toString()
        }

        @JvmStatic
        fun newBuilder(s: String, s1: String): StringBuilder {
            return StringBuilder().append(s).append(s1)
        }

        @JvmStatic
        fun networkClock(): Clock {
            // The returned clock throws DateTimeException when no network time is available.
            return SystemClock.currentNetworkTimeClock()
        }
    }
}
