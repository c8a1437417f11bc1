package app.adapters4

import android.hardware.camera2.TotalCaptureResult
import androidx.compose.runtime.n2_2
import androidx.room.l0_2
import androidx.transition.Transition
import app.payment.web.TokenizeExternalPaymentMethodRequest
import app.payment.web.TokenizeExternalPaymentMethodResponseParser
import app.tripplanner.codec.IntermediateLocationPredicate
import app.ui.callbacks.ServerIdResolver
import collect.ItemConverter
import collect.ItemPredicate
import com.facebook.internal.FeatureManager
import com.facebook.internal.FetchedAppSettingsManager
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.crypto.tink.proto.KeyData
import com.google.crypto.tink.proto.OutputPrefixType
import com.google.crypto.tink.shaded.protobuf.ByteString
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException
import com.cytadex.app.home.tab.HomeTab
import com.cytadex.app.home.tab.HomeTabSpec
import com.cytadex.commons.request.ServerException
import collections.Converter
import com.cytadex.image.ImageConverter
import com.cytadex.itinerary.ItineraryUtils
import com.cytadex.itinerary.model.TurnInstruction
import com.cytadex.network.model.ServerId
import com.cytadex.payment.confirmation.summary.discounts.Discount
import com.cytadex.dordenex.LineServiceAlertDigest
import com.cytadex.dordenex.ServiceAlertAffectedLine
import com.cytadex.dordenex.ServiceStatusCategory
import com.cytadex.ticketing.providers.TicketingEngine
import com.cytadex.tripplanner.TripPlannerRouteSequence
import com.tranzmate.cytadex.protocol.dordeNex.MVAffectedLine
import commons.Condition
import listeners.ListenerRegistry
import logging.Logger
import model.ValueHolder
import vd.g0_2
import vd.h0_2
import vd.m0_2
import java.io.IOException
import java.security.GeneralSecurityException
import java.util.Collections
import kotlin.collections.CollectionsKt

/** One implementation of several callbacks; [type] selects the behaviour. */
class TypedDispatcher(@JvmField val type: Int) : Transition.g_2, rd.g_2.a_2, rd.v_2.a_2, rd.x_2.a_2,
    Converter<Any?, Any?>, SuccessContinuation<Any?, TokenizeExternalPaymentMethodResponseParser>,
    ItemConverter<Any?, Any?>, ItemPredicate<Any?>, com.google.android.material.slider.d_2, Condition<Any?>,
    rf.a_2.a_3, OnFailureListener, q.a_2, FeatureManager.a_2 {

    companion object {
        @JvmStatic
        fun concat(first: String, second: String, third: String): String {
            return StringBuilder(first).append(second).append(third).toString()
        }

        @JvmStatic
        fun <K, V> unmodifiableCopy(map: HashMap<K, V>): Map<K, V> {
            // The map is copied before wrapping, so later changes to the argument do not show in
            // the result.
            return Collections.unmodifiableMap(HashMap(map))
        }

        @JvmStatic
        fun append(builder: StringBuilder, first: String, second: String, third: String) {
            builder.append(first)
            builder.append(second)
            builder.append(third)
        }
    }

    override fun apply_2(p0: Any?): Any? {
        p0 as TotalCaptureResult
        return null
    }

    override fun b(p0: rf.b_2) {}

    /**
     * Any type other than 8, 11, 17, 18 or 21 takes the route-sequence branch, so other inputs
     * fail with ClassCastException.
     */
    override fun convert(p0: Any?): Any? {
        when (type) {
            8 -> {
                return (p0 as ValueHolder).value
            }
            11 -> {
                val line = p0 as MVAffectedLine
                val name = line.name
                val image = ImageConverter.toImageWithParams(line.icon)
                // A line with no group id gets a null id.
                val id = if (line.isSetLineGroupId()) {
                    ServerId(line.lineGroupId)
                } else {
                    null
                }
                return ServiceAlertAffectedLine(name, image, id)
            }
            17 -> {
                return ItineraryUtils.convertTurnInstruction(p0 as TurnInstruction)
            }
            18 -> {
                return (p0 as Discount).tag
            }
            21 -> {
                return (p0 as TicketingEngine).providerId
            }
            else -> {
                // Only route items that are intermediate locations are kept before the later
                // steps.
                return kotlin.sequences.a_2.B(
                    kotlin.sequences.a_2.u(
                        kotlin.sequences.a_2.n(
                            CollectionsKt.D((p0 as TripPlannerRouteSequence).steps),
                            IntermediateLocationPredicate
                        ),
                        l0_2(9)
                    )
                )
            }
        }
    }

    @Throws(GeneralSecurityException::class)
    override fun d(keyProto: n2_2): rd.d0_2 {
        // Type 4 stores only the key URI, with no secret bytes, which is why the material type is
        // REMOTE. Every other type is treated as a streaming key.
        when (type) {
            4 -> {
                val key = (keyProto as kd.d0_2)
                val keyBuilder = g0_2.C()
                val paramsBuilder = h0_2.C()
                val keyUri = key.a.a
                paramsBuilder.f()
                h0_2.z(paramsBuilder.b as h0_2, keyUri)
                val params = paramsBuilder.b() as h0_2
                keyBuilder.f()
                g0_2.z(keyBuilder.b as g0_2, params)
                return rd.d0_2.a(
                    "type.googleapis.com/google.crypto.tink.KmsAeadKey",
                    (keyBuilder.b() as g0_2).g(),
                    KeyData.KeyMaterialType.REMOTE,
                    kd.f0_2.a(key.a.b),
                    key.c
                )
            }
            else -> {
                // Streaming keys are always emitted as RAW with a null id, whatever the prefix
                // settings are.
                val key = (keyProto as wd.a_2)
                val keyBuilder = vd.f_2.E()
                val keyBytes = (key.b.a as zd.a_2).b()
                // All of the key bytes are copied, from offset 0 to the full length.
                val keyValue = ByteString.e(0, keyBytes.size, keyBytes)
                keyBuilder.f()
                vd.f_2.A(keyBuilder.b as vd.f_2, keyValue)
                val params = xd.b_2.d(key.a)
                keyBuilder.f()
                vd.f_2.z(keyBuilder.b as vd.f_2, params)
                return rd.d0_2.a(
                    "type.googleapis.com/google.crypto.tink.AesCtrHmacStreamingKey",
                    (keyBuilder.b() as vd.f_2).g(),
                    KeyData.KeyMaterialType.SYMMETRIC,
                    OutputPrefixType.RAW,
                    null,
                )
            }
        }
    }

    override fun f(p0: Transition.f_2, p1: Transition, p2: Boolean) {
        p0.f()
    }

    @Throws(GeneralSecurityException::class)
    override fun g(keyParams: jd.o_2): rd.e0_2 {
        keyParams as kd.y_2
        val builder = vd.d0_2.G()
        builder.j("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key")
        builder.k(vd.y_2.y().g())
        builder.i(ld.h_2.a(keyParams.a))
        return rd.e0_2.a(builder.b())
    }

    /**
     * This only acts when enabled is true. Any throwable is passed to pa.a_2.a and never reaches
     * the caller.
     */
    override fun h(enabled: Boolean) {
        if (enabled) {
            if (!pa.a_2.b(com.facebook.appevents.o_2::class.java)) {
                try {
                    val callback = com.facebook.appevents.n_2()
                    FetchedAppSettingsManager.e.add(callback)
                    FetchedAppSettingsManager.c()
                } catch (e: Throwable) {
                    pa.a_2.a(com.facebook.appevents.o_2::class.java, e)
                }
            }
        }
    }

    @Throws(GeneralSecurityException::class)
    override fun i(protoKey: rd.e0_2): jd.o_2 {
        when (type) {
            5 -> {
                val serialisation = protoKey.b
                // The type URL is checked before parsing, so a key of another type fails with
                // IllegalArgumentException, not a parse error.
                if (!serialisation.E().equals("type.googleapis.com/google.crypto.tink.AesEaxKey")) {
                    throw java.lang.IllegalArgumentException(
                        "Wrong type URL in call to AesEaxProtoSerialization.parseParameters: ${serialisation.E()}"
                    )
                }
                // The parse error is wrapped so that callers only have to handle
                // GeneralSecurityException.
                val format = try {
                    vd.m_2.E(serialisation.F(), com.google.crypto.tink.shaded.protobuf.m_2.a())
                } catch (e: InvalidProtocolBufferException) {
                    throw java.security.GeneralSecurityException("Parsing AesEaxParameters failed: ", e)
                }
                val builder = kd.m_2.b()
                builder.c(format.B())
                builder.b(format.C().B())
                builder.d()
                builder.d = ld.b_2.c(serialisation.D())
                return builder.a()
            }
            else -> {
                val serialisation = protoKey.b
                // A key of another type is rejected here before any bytes are parsed.
                if (!serialisation.E().equals("type.googleapis.com/google.crypto.tink.XAesGcmKey")) {
                    throw java.lang.IllegalArgumentException(
                        "Wrong type URL in call to XAesGcmProtoSerialization.parseParameters: ${serialisation.E()}"
                    )
                }

                val format = try {
                    m0_2.D(serialisation.F(), com.google.crypto.tink.shaded.protobuf.m_2.a())
                } catch (e: InvalidProtocolBufferException) {
                    throw java.security.GeneralSecurityException("Parsing XAesGcmParameters failed: ", e)
                }
                // A well-formed message with any version other than 0 is still rejected.
                if (format.B() != 0) {
                    throw java.security.GeneralSecurityException("Only version 0 parameters are accepted")
                }
                return kd.m0_2.b(
                    ld.s_2.b(serialisation.D()),
                    format.A().B()
                )
            }
        }
    }

    /**
     * This always returns true after notifying, and a wrong type throws ClassCastException.
     */
    override fun invoke(p0: Any?): Boolean {
        (p0 as ListenerRegistry.Listener).onNotify()
        return true
    }

    /**
     * Type 20 logs the error, reports it and notifies ServerIdResolver. All other types only log
     * it.
     */
    override fun onFailure(p0: Exception) {
        when (type) {
            20 -> {
                Logger.d("MicroMobilityManager", p0, "getMicroMobilityHistoryUserWallet error")
                te.b_2.a().c(p0)
                ServerIdResolver.onError(p0)
            }
            else -> {
                Logger.d("MobileAdsManager", p0, "fail to load UserAdsTargetingData.")
            }
        }
    }

    /**
     * Type 12 matches digests in an important status category. All other types match the unified
     * wallet tab.
     */
    override fun test(p0: Any?): Boolean {
        when (type) {
            12 -> {
                val digest = p0 as LineServiceAlertDigest
                return ServiceStatusCategory.IMPORTANT_LEVEL.contains(digest.serviceStatus.category)
            }
            else -> {
                return (p0 as HomeTabSpec).homeTab == HomeTab.UNIFIED_WALLET
            }
        }
    }

    /**
     * The request runs on the calling thread, and the result is wrapped in an already completed
     * Task. Exceptions from execute propagate to the caller instead of failing the Task.
     */
    @Throws(ServerException::class, IOException::class)
    override fun then(p0: Any?): Task<TokenizeExternalPaymentMethodResponseParser> {
        return Tasks.forResult((p0 as TokenizeExternalPaymentMethodRequest).execute() as TokenizeExternalPaymentMethodResponseParser)
    }
}
