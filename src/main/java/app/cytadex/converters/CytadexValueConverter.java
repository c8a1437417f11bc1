/*
 * Collects many small helpers and callbacks in one class. convert turns ticket summaries,
 * favourite routes, micromobility purchase options, string config holders and value holders into
 * the form callers need, and the constructor's variant chooses the case. The other instance
 * methods ignore the variant. One moves a view along X from an animator and one sets a shared flag
 * in d_2.f. Another records a split-payment click and notifies the payment host, and another logs
 * failures under the TicketsSection tag. The static helpers build strings, hash steps, casts and
 * option objects without keeping any state.
 */
package app.cytadex.converters;

import com.sanjuan.redtulum.R;
import app.tasks.d_2;

import android.adservices.topics.GetTopicsResponse;
import android.animation.ValueAnimator;
import android.app.NotificationChannelGroup;
import android.content.res.Resources;
import android.graphics.BlendMode;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowInsets;
import android.view.autofill.AutofillManager;

import androidx.compose.ui.graphics.colorspace.i_2;

import callbacks.ShowGroupTicketsChooserOnCreate;

import collections.ComponentsSource;
import collections.Converter2;

import com.facebook.internal.FeatureManager;
import com.google.android.gms.internal.measurement.zzbk;
import com.google.android.gms.internal.measurement.zzh;
import com.google.android.gms.internal.mlkit_vision_common.zzae;
import com.google.android.gms.internal.mlkit_vision_common.zzai;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.material.internal.h_2;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;
import com.belsavik.justride.sdk.models.wallet.TicketSummary;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.useraccount.manager.favorites.FavoriteRoute;
import com.cytadex.image.ImageConverter;
import com.cytadex.core.model.image.Image;
import com.cytadex.micromobility.MicroMobilityConfirmationInfo;
import com.cytadex.micromobility.purchase.step.filter.MicroMobilityPurchaseFilter;
import com.cytadex.payment.gateway.PaymentGatewayFragment;
import com.cytadex.tripplanner.TripPlannerRoute;
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityConfirmation;
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityPurchaseOption;

import config.ConfigHolder;

import analytics.AnalyticsEvent;

import holder.ValueHolder;

import java.util.List;

import kotlin.jvm.functions.Function2;

import app.filelog.AppLogger;

import re.e_2;
import re.q_2;


import util.Executable;
import com.cytadex.commons.utils.StringUtils2;

public final class CytadexValueConverter implements i_2, Executable, Converter2, h_2.a_2, e_2, ComponentsSource, OnFailureListener, FeatureManager.a_2 {

    /**
     * Consulted only in convert.
     */
    public final int variant;

    public CytadexValueConverter(int variant) {
        this.variant = variant;
    }


    public static float dpToPx(float dp, int unit) {
        // Uses system-wide display metrics rather than any context's, so per-context overrides are
        // ignored; with unit TypedValue.COMPLEX_UNIT_DIP and density 2.0, 8 becomes 16.0.
        return TypedValue.applyDimension(unit, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static int hashCombine(int prefix, int multiplier, String text) {
        // For example "a".hashCode() is 97, so prefix 0 and multiplier 31 give 3007; null text
        // throws NullPointerException.
        return (text.hashCode() + prefix) * multiplier;
    }

    public static GetTopicsResponse castTopicsResponse(Object value) {
        // Null passes the cast; any other type throws ClassCastException.
        return (GetTopicsResponse) value;
    }

    public static NotificationChannelGroup castChannelGroup(Object value) {
        return (NotificationChannelGroup) value;
    }

    public static WindowInsets consumedWindowInsets() {
        // WindowInsets.CONSUMED exists only from API level 30.
        return WindowInsets.CONSUMED;
    }

    public static zzai buildVisionOptions(int value) {
        final zzae builder = new zzae();
        builder.zza(value);
        return builder.zzb();
    }

    public static Class autofillManagerClass() {
        return AutofillManager.class;
    }

    public static Object getListItem(zzbk key, int countLimit, List list, int index) {
        // zzh.zza receives the key's name, the limit and the list before the read; list.get then
        // throws IndexOutOfBoundsException for an index outside the list.
        zzh.zza(key.name(), countLimit, list);
        return list.get(index);
    }

    public static String appendIntAndString(int value, String text, StringBuilder builder) {
        // Appends to the caller's builder, so the builder is mutated and the returned string holds
        // everything it already contained, e.g. builder "x", 3 and "y" give "x3y".
        builder.append(value);
        builder.append(text);
        return builder.toString();
    }

    public static String concatClassName(Class type, String text) {
        // Class.toString prefixes the kind, so text "type=" with String.class gives "type=class
        // java.lang.String".
        return new StringBuilder(text).append(type).toString();
    }

    public static String concatObject(Object value, String text) {
        // A null value is appended as the literal text null.
        return new StringBuilder(text).append(value).toString();
    }

    public static String concatThree(String start, String middle, String end) {
        return start + middle + end;
    }

    public static String appendTwo(StringBuilder builder, String first, String second) {
        // Mutates the caller's builder, like appendIntAndString.
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    public static StringBuilder newStringBuilder(String part1, String part2, String part3, String part4, String part5) {
        // Returns the builder rather than a string so the caller can keep appending.
        return new StringBuilder(part1).append(part2).append(part3).append(part4).append(part5);
    }

    public static lf0.b_2 buildWithFlag(boolean flag) {
        // The builder is constructed with 1 before h receives the flag, and each call makes a new
        // one.
        final lf0.b_2 builder = new lf0.b_2(1);
        builder.h(flag);
        return builder;
    }

    public static void setContentWithKey(int key, androidx.compose.runtime.Composer composer, int flags, Function2 content) {
        // The key goes to updateRememberedValue before k receives the flags and content, and the
        // two calls keep that order.
        composer.updateRememberedValue(key);
        composer.k(flags, content);
    }

    public static BlendMode srcAtopBlendMode() {
        // BlendMode exists only from API level 29.
        return BlendMode.SRC_ATOP;
    }

    @Override
    public Object c(q_2 container) {
        // Delegates to FirebaseSessionsRegistrar.a; the variant is ignored.
        return FirebaseSessionsRegistrar.a(container);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object convert(Object value) {
        // Variants 14, 21, 23 and 26 have their own branches. Any other variant unwraps a
        // ValueHolder, so other input types throw ClassCastException there.
        switch (variant) {
            case 14: {
                TicketSummary res = (TicketSummary) value;
                // Passes "_", the int resource R.id.ID_PREFIX, the fare type and the purchase time
                // in milliseconds to StringUtils2.join; a null purchase date throws
                // NullPointerException.
                return StringUtils2.join("_", R.id.ID_PREFIX, res.getFareType(), res.getPurchasedDate().getTime());
            }

            case 21:
                return (TripPlannerRoute) ((FavoriteRoute) value).route;

            case 23: {
                MVMicroMobilityPurchaseOption option = (MVMicroMobilityPurchaseOption) value;
                String optionId = option.optionId;
                Image icon = ImageConverter.toImageWithParams(option.icon);
                String title = option.title;
                String subtitle = option.subtitle;

                MicroMobilityConfirmationInfo confirmation = null;
                // The confirmation stays null unless the option reports it as set, so the filter
                // receives null for options without one.
                if (option.isSetConfirmation()) {
                    MVMicroMobilityConfirmation confirmationObject = option.confirmation;
                    // The confirmation image goes through the same ImageConverter step as the
                    // option icon.
                    confirmation = new MicroMobilityConfirmationInfo(
                            ImageConverter.toImageWithParams(confirmationObject.image), confirmationObject.title, confirmationObject.text,
                            confirmationObject.positiveText, confirmationObject.negetiveText);
                }

                return new MicroMobilityPurchaseFilter(optionId, icon, title, subtitle, confirmation);
            }

            case 26: {
                ConfigHolder<String> config = (ConfigHolder<String>) value;
                // Only a holder with a value is replaced, by a new one holding the normalized
                // string and null; an empty holder is returned as it came.
                if (config.hasValue())
                    config = new ConfigHolder<>(StringUtils2.normalize(config.value), null);
                return config;
            }

            default:
                // Handles every variant not listed above by returning the holder's inner value.
                return ((ValueHolder) value).value;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void e(ValueAnimator animation, View target) {
        //noinspection DataFlowIssue
        target.setTranslationX((float) animation.getAnimatedValue());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void h(boolean tracked) {
        // Both branches run the same guarded write and differ only in the boolean stored in d_2.f.
        if (tracked) {
            // When pa.a_2.b returns true for d_2, the write is skipped.
            if (!pa.a_2.b(d_2.class)) {
                try {
                    d_2.f.set(true);
                } catch (Throwable e) {
                    // Any Throwable from the write, Errors included, is handed to pa.a_2.a with
                    // d_2's class instead of propagating.
                    pa.a_2.a(d_2.class, e);
                }
            }
        } else {
            if (!pa.a_2.b(d_2.class)) {
                try {
                    d_2.f.set(false);
                } catch (Throwable e) {
                    pa.a_2.a(d_2.class, e);
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public double i(double value) {
        // Applies e_2.c with e_2.d as its first argument, so the result depends only on value.
        return androidx.compose.ui.graphics.colorspace.e_2.c(androidx.compose.ui.graphics.colorspace.e_2.d, value);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean invoke(Object value) {
        PaymentGatewayFragment fragment = (PaymentGatewayFragment) value;

        // The analytics event is built and submitted before the host is notified.
        AnalyticsEvent.Builder builder = new AnalyticsEvent.Builder(AnalyticsEventKey.BUTTON_CLICK);
        builder.put(AnalyticsAttributeKey.TYPE, "split_payment");
        fragment.submit(builder.build());

        // Passes PaymentGatewayHost.class and a new ShowGroupTicketsChooserOnCreate(15) to
        // notifyCallback; the method then always returns false.
        fragment.notifyCallback(PaymentGatewayFragment.PaymentGatewayHost.class, new ShowGroupTicketsChooserOnCreate(15));

        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFailure(Exception e) {
        // Only logs under the TicketsSection tag; the exception is neither retried nor rethrown.
        AppLogger.e("TicketsSection", e, "error loading user wallet");
    }

}
