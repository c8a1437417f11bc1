/*
 * Exposes one object through several callback, reader and converter interfaces, with the
 * constructor's kind choosing what convert and invoke do. It reads a minimum SDK version, parses a
 * JSON thread report, hands a future completer to p_2.a, starts a settings request when a feature
 * is enabled, and maps items or fires listeners. read depends on ProtoAdapter(14) to parse each
 * frame. The companion's static helpers for hashes, strings, insets, bundles and maps do not use
 * kind.
 */
package app.adapters2

import android.content.Context
import android.graphics.Insets
import android.os.Bundle
import android.util.JsonReader
import androidx.compose.ui.graphics.colorspace.e_2
import androidx.compose.ui.graphics.colorspace.i_2
import androidx.compose.ui.text.TextStyle
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.p_2
import com.facebook.GraphRequest
import com.facebook.HttpMethod
import com.facebook.LoggingBehavior
import com.facebook.internal.FeatureManager
import com.facebook.internal.t_2
import com.google.android.gms.ads.internal.zzv
import com.google.android.gms.internal.mlkit_vision_barcode.zzfe
import com.belsavik.justride.sdk.ui.configuration.screens.ticket.OnTicketActionClickListener
import com.cytadex.app.tripplanner.TripPlannerOptionsBaseFragment
import com.cytadex.app.useraccount.manager.favorites.FavoriteStop
import com.cytadex.payment.gateway.PaymentGatewayFragment
import com.cytadex.ticketing.ticket.Ticket
import com.cytadex.view.cc.CreditCardConfig
import config.AdLoggingConfig
import conversion.Executable
import util.LocationPair
import errors.ErrorFormatter
import java.util.Collections
import java.util.HashMap
import json.ListAdapterFactory
import org.json.JSONException
import outcomes.ErrorHandler
import outcomes.Outcome
import platform.ContextSigner
import reflect.KClass
import reflection.ClassMapping
import reports.ThreadReport
import text.Strings
import timeline.Timeline
import util.ComponentsSource

/**
 * Implements several single-method interfaces at once; [kind] selects which behaviour
 * the shared methods take.
 */
class ModelAdapter(@JvmField val kind: Int) : ContextSigner.SignerFactory,
    i_2,
    CallbackToFutureAdapter.Resolver<Any?>,
    Executable,
    ListAdapterFactory.ObjectReader, ComponentsSource, FeatureManager.Callback,
OnTicketActionClickListener {

    /**
     * Returns the minimum SDK version from the context's ApplicationInfo as decimal text, or an
     * empty string when applicationInfo is null.
     */
    override fun extract(context: Context): String {
        val buildConfigClass = context.applicationInfo
        return buildConfigClass?.minSdkVersion?.toString() ?: ""
    }

    override fun i(value: Double): Double {
        return e_2.b(e_2.c, value)
    }

    /**
     * Parses one JSON object into a ThreadReport. Keys may arrive in any order and unknown keys
     * are skipped. Name, importance and frames are all required. Each element of the "frames"
     * array is parsed by ProtoAdapter(14), which delegates to ListAdapterFactory.readFrame.
     */
    override fun read(reader: JsonReader): Any? {
        var importance: Int = 0
        var name: String? = null
        var frames: List<*>? = null
        // bitField is the flag for importance. An Int has no null, so this flag is the only way to
        // tell a missing importance from an explicit 0.
        val bitField: Int = 1
        reader.beginObject()
        var setBitField: Int = 0
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "frames" -> {
                    frames = ListAdapterFactory.readList(reader, ProtoAdapter(14))
                    if (frames == null) {
                        throw NullPointerException("Null frames")
                    }
                }
                "name" -> {
                    name = reader.nextString()
                    if (name == null) {
                        throw NullPointerException("Null name")
                    }
                }
                "importance" -> {
                    importance = reader.nextInt()
                    // Setting the flag records that importance was present, even when its value is
                    // 0.
                    setBitField = setBitField or bitField
                }
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        // For example, {"name":"main","frames":[]} leaves setBitField at 0, so it fails here even
        // though importance defaults to 0.
        if (setBitField == 1 && name != null && frames != null) {
            return ThreadReport(name, importance, frames)
        } else {
            // Lists every missing property in a fixed order. For example, missing name and frames
            // gives " name frames", which Strings.concat joins with the prefix.
            val sb = StringBuilder()
            if (name == null) {
                sb.append(" name")
            }
            if ((setBitField and bitField) == 0) {
                sb.append(" importance")
            }
            if (frames == null) {
                sb.append(" frames")
            }
            throw IllegalStateException(Strings.concat("Missing required properties:", sb))
        }
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        return p_2.a(completer)
    }

    /**
     * When enabled, this builds a GET request, logs it under APP_EVENTS and starts it with d().
     * When disabled it does nothing. A JSONException raised while creating or starting the request
     * is logged with ErrorFormatter and not rethrown.
     */
    override fun onCompleted(enabled: Boolean) {
        if (enabled) {
            val tag = com.facebook.appevents.cloudbridge.b_2.b
            try {
                val callback = com.facebook.appevents.cloudbridge.a_2()
                // The path is the application id from AdLoggingConfig between "/" and
                // "/cloudbridge_settings".
                val request = GraphRequest(null,
                    "/" + AdLoggingConfig.getApplicationId() + "/cloudbridge_settings",
                    null,
                    HttpMethod.GET,
                    callback,
                    32)
                val logLoggingBehavior = LoggingBehavior.APP_EVENTS
                t_2.a_2.b(logLoggingBehavior, tag as String, " \n\nCreating Graph Request: \n=============\n%s\n\n ", request)
                request.d()
            } catch (je: JSONException) {
                val logLoggingBehavior = LoggingBehavior.APP_EVENTS
                t_2.a_2.b(logLoggingBehavior, tag as String, " \n\nGraph Request Exception: \n=============\n%s\n\n ", ErrorFormatter.format(je))
            }
        }
        return
    }

    /**
     * With kind 17 the item must be a FavoriteStop and its id is returned. With any other kind it
     * must be a Ticket and its status is returned. A mismatched type throws ClassCastException.
     */
    override fun convert(item: Any?): Any? {
        when (kind) {
            17 -> return (item as FavoriteStop).id
            else -> return (item as Ticket).status
        }

    }
    /**
     * With kind 15 this reports a gateway error to the host and returns false. With any other kind
     * it notifies the trip planner listener and returns true.
     */
    override fun invoke(item: Any?): Boolean {
        when (kind) {
            15 -> (item as PaymentGatewayFragment.PaymentGatewayHost).onGatewayError()
            else -> {
                (item as TripPlannerOptionsBaseFragment.TripPlannerListener).onOptionsChanged()
                return true
            }
        }
        return false
    }

    companion object {
        @JvmStatic
        fun subtractProduct(a: Double, y1: Double, a1: Double, x1: Double): Double {
            return x1 - a * y1 * a1
        }

        @JvmStatic
        fun mixHash(seed: Int, multiplier: Int, value: TextStyle): Int {
            return (value.hashCode() + seed) * multiplier
        }

        @JvmStatic
        fun insetBottom(insets: Insets): Int {
            return insets.bottom
        }

        @JvmStatic
        fun mixSetHash(set: Set<*>, seed: Int, multiplier: Int): Int {
            return (set.hashCode() + seed) * multiplier
        }

        @JvmStatic
        fun noInsets(): Insets {
            return Insets.NONE
        }

        @JvmStatic
        fun putAndPair(
            map: androidx.collection.ArrayMap<Any?, Any?>,
            key: LocationPair<*, *>,
            config: CreditCardConfig,
            first: String,
            second: String
        ): LocationPair<*, *> {
            map.put(key, config)
            return LocationPair(first, second)
        }

        @JvmStatic
        fun concatNumbers(capacity: Int, first: Int, second: Int, prefix: String, middle: String): String {
            return StringBuilder(capacity).append(prefix).append(first).append(middle).append(second).toString()
        }

        @JvmStatic
        fun concat(first: String, second: String): String {
            return first + second
        }

        @JvmStatic
        fun wrapList(prefix: String, suffix: String, list: List<*>): String {
            return StringBuilder(prefix).append(list).append(suffix).toString()
        }

        @JvmStatic
        fun appendWithNumber(number: Int, first: String, second: String, third: String, suffix: String): StringBuilder {
            return StringBuilder(first).append(second).append(third).append(number).append(suffix)
        }

        @JvmStatic
        fun appendAll(first: String, second: String, third: String, fourth: String, fifth: String): StringBuilder {
            return StringBuilder().append(first).append(second).append(third).append(fourth).append(fifth)
        }

        @JvmStatic
        fun failure(error: Throwable, cause: Throwable): Outcome.Failure<*> {
            ErrorHandler.handle(error)
            return Outcome.Failure<Any?>(cause)
        }

        @JvmStatic
        fun kotlinClass(type: Class<*>, message: String, otherMessage: String): KClass<*> {
            return ClassMapping.kotlinClass(type)
        }

        @JvmStatic
        fun putCurrentTime(bundle: Bundle, key: String) {
            // Stores wall-clock milliseconds from the clock that zzv.zzD() returns.
            bundle.putLong(key, zzv.zzD().currentTimeMillis())
        }

        @JvmStatic
        fun putAnnotation(annotation: zzfe, map: HashMap<Any?, Any?>, value: zzfe, source: HashMap<*, *>) {
            // The map key is the annotation's annotationType(), not the annotation instance
            // itself.
            map.put((annotation as java.lang.annotation.Annotation).annotationType(), value)
            Collections.unmodifiableMap(HashMap(source))
        }

        @JvmStatic
        fun resetAndSetTime(entry: Timeline.Entry, time: Long) {
            entry.owner().reset()
            entry.setTime(time)
        }
    }
}
