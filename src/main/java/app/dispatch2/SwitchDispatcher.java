/*
 * Bundles several unrelated callback interfaces into one final class, so that one instance built
 * with an integer kind can be passed to whichever API wants one of those interfaces. Only convert
 * and invoke read kind. Convert picks among the payment gateway, station, sync entity, ride
 * metric, linked text, chooser checkbox and invoice mappings. Invoke picks between drawing a
 * journey on the map and showing or hiding a wallet widget's content. The other callbacks act the
 * same for every instance, and the static helpers are arithmetic, StringBuilder and logging
 * utilities that share no state with instances.
 */
package app.dispatch2;

import com.sanjuan.redtulum.R;
import android.animation.ValueAnimator;
import android.content.res.Configuration;
import android.view.View;
import android.view.WindowManager;

import androidx.compose.foundation.text.selection.j_2$a_2$a;
import androidx.compose.foundation.text.selection.s_2;
import androidx.compose.ui.text.b0_2;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.internal.FeatureManager;
import com.facebook.internal.c0_2;
import com.google.android.gms.internal.ads.zzea;
import com.google.android.gms.internal.mlkit_common.zzay;
import com.google.android.gms.internal.mlkit_common.zzbc;
import com.google.android.gms.measurement.internal.zzic;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.internal.MultiViewUpdateListener;
import com.belsavik.justride.sdk.models.brand_data.Station;
import com.cytadex.app.tod.order.TodOrderActivity;
import com.cytadex.auth.DeviceAuthManager;
import com.cytadex.image.ImageConverter;
import com.cytadex.core.model.image.Image;
import com.cytadex.metroentities.MetroEntityType;
import com.cytadex.micromobility.ride.MicroMobilityRideMetric;
import com.cytadex.payment.gateway.PaymentGatewayFragment;
import com.cytadex.payment.invoices.model.Invoice;
import com.cytadex.payment.invoices.model.InvoicePeriod;
import com.cytadex.payment.wallet.widget.WalletWidgetContentFragment;
import com.cytadex.payment.wallet.widget.WalletWidgetFragment;
import com.cytadex.ticketing.purchase.station.PurchaseStation;
import com.cytadex.util.CurrencyAmount;
import com.tranzmate.cytadex.protocol.common.MVLinkedTextLink;
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityRideMetric;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBBillingFinalizedStatement;
import com.tranzmate.cytadex.protocol.ptb.activations.MVPTBBillingPaymentStatus;
import com.tranzmate.cytadex.protocol.sync.MVSyncEntityResponse;

import accessory.ConfigHolder;

import activity.ActivityTracker;

import adlogging.AdLoggingConfig;

import adsinfra.AdsInfrastructureManager;

import app.payment.token.PaymentMethodMapper;
import app.request.CurrencyConverter;
import requests.MetroEntitiesUtils;

import codec.Codec;

import common.Executable;
import util.LocationPair;

import crash.CrashReporter;

import functions.ComponentsSource;
import collections.Converter2;

import items.Item;

import logging.Logger;

import model.MetroEntityItem;

import paymentchooser.PaymentChooserFragment;
import paymentchooser.PaymentHostFragment;


import sendtasks.SendTask;

import java.util.Collections;
import java.util.HashMap;

import kotlin.Pair;

/**
 * Shared implementation of several callbacks; the behaviour is selected by {@code kind}.
 */
public final class SwitchDispatcher implements androidx.compose.foundation.text.selection.j_2, b0_2, Converter2,
        ComponentsSource, FeatureManager.Callback, MultiViewUpdateListener.Listener,
        RecyclerView.ChildDrawingOrderCallback, Executable, OnCompleteListener, OnFailureListener {

    /**
     * Selects the branch in convert and invoke and is fixed at construction. A value with no
     * matching case falls into the default branch of whichever method is called. For example, kind
     * 21 passed to convert is handled as a billing statement, and kind 11 passed to invoke is
     * handled as a wallet fragment.
     */
    public final int kind;

    public SwitchDispatcher(int kind) {
        this.kind = kind;
    }

    /**
     * The three factors are multiplied before the addend is added, e.g. x=2, y=3, z=4, addend=1
     * gives 24 + 1 = 25.
     */
    public static double multiplyAdd(double x, double y, double z, double addend) {
        return x * y * z + addend;
    }

    /**
     * Integer division truncates toward zero before doubling, so dividend 7, divisor 2, addend 1
     * gives 3 + 3 + 1 = 7, not 8. A divisor of zero throws ArithmeticException.
     */
    public static int doubledQuotientPlus(int dividend, int divisor, int addend) {
        int quotient = dividend / divisor;
        return quotient + quotient + addend;
    }

    /**
     * Returns the raw colorMode bit field as stored in the configuration, without applying any
     * mask.
     */
    public static int getColorMode(Configuration configuration) {
        return configuration.colorMode;
    }

    /**
     * Records value under the annotation's type in map. The returned value is built from a new
     * zzay given only tag.
     */
    public static zzbc putAnnotationAndBuild(zzbc annotation, HashMap map, zzbc value, HashMap source, int tag) {
        map.put(annotation.annotationType(), value);
        Collections.unmodifiableMap(new HashMap<>(source));
        zzay builder = new zzay();
        builder.zza(tag);
        return builder.zzb();
    }

    /**
     * Appends the decimal form of value and then suffix, and returns the builder's whole contents,
     * including anything it already held; an empty builder with 42 and 'x' gives "42x".
     */
    public static String appendLongAndChar(StringBuilder builder, long value, char suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams params, int layoutInDisplayCutoutMode) {
        params.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
    }

    public static void logMeasurementMessage(zzic service, String message) {
        service.zzaV().zze().zza(message);
    }

    public static void logConcatenated(String value, String prefix, String label) {
        // String.valueOf turns a null value into the text "null", so a null value does not stop
        // the concatenation, but a null prefix would throw.
        zzea.zzf(label, prefix.concat(String.valueOf(value)));
    }

    /**
     * Appends value, first and second in that order with no separators, e.g. 1.5, "a", "b" adds
     * "1.5ab".
     */
    public static void appendDoubleAndStrings(StringBuilder builder, double value, String first, String second) {
        builder.append(value);
        builder.append(first);
        builder.append(second);
    }

    /**
     * Booleans are appended as "true" or "false", so true, ",", false, ";" adds "true,false;".
     */
    public static void appendBooleans(StringBuilder builder, boolean first, String separator, boolean second,
            String suffix) {
        builder.append(first);
        builder.append(separator);
        builder.append(second);
        builder.append(suffix);
    }

    @Override
    public androidx.compose.foundation.text.selection.i_2 b(s_2 selection) {
        return androidx.compose.foundation.text.selection.k_2.a(selection, j_2$a_2$a.a);
    }

    @Override
    public Object convert(Object obj) {
        // Each case casts obj to the type its kind expects, so an object of another type throws
        // ClassCastException.
        switch (this.kind) {
            case 11:
                return ((PaymentGatewayFragment.Host) obj).getPaymentGateway();
            case 12:
                {
                    Station station = (Station) obj;
                    // The station id is written as decimal text and the first PurchaseStation
                    // argument is left null; a null id throws NullPointerException at intValue.
                    return new PurchaseStation(null, Integer.toString(station.getStationId().intValue()),
                            station.getName());
                }
            case 22:
                {
                    MVSyncEntityResponse response = (MVSyncEntityResponse) obj;
                    // The entity type is resolved first because parseEntity needs it to decode the
                    // payload, and both values are returned together in the Pair.
                    MetroEntityType metroEntityType = MetroEntitiesUtils.toMetroEntityType(response.entityType);
                    MetroEntityItem item = MetroEntitiesUtils.parseEntity(metroEntityType, response.entity);
                    return new Pair<>(metroEntityType, item);
                }
            case 24:
                {
                    MVMicroMobilityRideMetric metric = (MVMicroMobilityRideMetric) obj;
                    Image imageModel = ImageConverter.toImageModel(metric.icon);
                    String title = metric.title;
                    String subtitle = metric.subtitle;
                    ConfigHolder accessory = null;
                    // The accessory is converted only when it is set; otherwise it stays null.
                    if (metric.isSetAccessory()) {
                        accessory = CurrencyConverter.toConfigHolder(metric.accessory);
                    }
                    return new MicroMobilityRideMetric(imageModel, title, subtitle, accessory);
                }
            case 25:
                {
                    MVLinkedTextLink link = (MVLinkedTextLink) obj;
                    String text = link.text;
                    String action = link.action;
                    return new LocationPair<>(text, action);
                }
            case 28:
                {
                    PaymentChooserFragment chooser = (PaymentChooserFragment) ((PaymentHostFragment) obj)
                            .getChildFragmentManager().F("payment_fragment_chooser");
                    // True only when the chooser exists and its checkbox is both enabled and
                    // checked. A disabled checkbox makes the ternary yield null, and
                    // Boolean.TRUE.equals(null) is false.
                    return chooser != null && Boolean.TRUE.equals(
                            chooser.checkBoxEnabled ? Boolean.valueOf(chooser.checkBox.isChecked()) : null);
                }
            default:
                {
                    MVPTBBillingFinalizedStatement statement = (MVPTBBillingFinalizedStatement) obj;
                    Codec codec = PaymentMethodMapper.codec;
                    CurrencyAmount amount = CurrencyConverter.toCurrencyAmount(statement.price);
                    String documentUrl = statement.documentUrl;
                    InvoicePeriod period = PaymentMethodMapper.toInvoicePeriod(statement.period);
                    MVPTBBillingPaymentStatus status = statement.status;
                    Invoice.Status invoiceStatus;
                    // Each of the five handled payment statuses maps onto the same-named
                    // Invoice.Status. Any other value throws IllegalStateException, and a null
                    // status throws NullPointerException at the switch, so a new protocol status
                    // must get a case here before it can be converted.
                    switch (status) {
                        case Notprocessed:
                            invoiceStatus = Invoice.Status.NOT_PROCESSED;
                            break;
                        case PendingApproval:
                            invoiceStatus = Invoice.Status.PENDING_APPROVAL;
                            break;
                        case Approved:
                            invoiceStatus = Invoice.Status.APPROVED;
                            break;
                        case Cancelled:
                            invoiceStatus = Invoice.Status.CANCELLED;
                            break;
                        case Rejected:
                            invoiceStatus = Invoice.Status.REJECTED;
                            break;
                        default:
                            throw new IllegalStateException("Unknown payment status: " + status);
                    }
                    long calculationTime = statement.calculationTime;
                    return new Invoice(amount, documentUrl, period, invoiceStatus, calculationTime);
                }
        }
    }

    @Override
    public boolean d(Item item, Item item2) {
        // Order matters here: the second item is asked whether it matches the first item's key.
        return item2.matches(item.key());
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator, View view) {
        // The animator must produce Float values, as one built with ValueAnimator.ofFloat does;
        // any other value type throws ClassCastException.
        view.setAlpha((Float) valueAnimator.getAnimatedValue());
    }

    @Override
    public int onGetChildDrawingOrder(int childCount, int i) {
        // Reverses the drawing order. With 3 children, step 0 draws child 2 and step 2 draws child
        // 0, so earlier children end up drawn on top.
        return childCount - i - 1;
    }

    @Override
    public void onCompleted(boolean enabled) {
        // Nothing happens when the flag is false or when the ads infrastructure is disabled for
        // ActivityTracker.
        if (enabled) {
            ActivityTracker tracker = ActivityTracker.instance;
            if (!AdsInfrastructureManager.isDisabled(ActivityTracker.class)) {
                try {
                    try {
                        // The send runs on the ad logging executor rather than on the calling
                        // thread. An Exception while scheduling ends the call in the inner catch,
                        // so only other throwables reach the outer handler and are logged against
                        // ActivityTracker.
                        AdLoggingConfig.getExecutor().execute(new SendTask(1));
                        return;
                    } catch (Exception e) {
                        c0_2 utility = c0_2.a;
                        AdLoggingConfig adLoggingConfig = AdLoggingConfig.instance;
                        return;
                    }
                } catch (Throwable th) {
                    AdsInfrastructureManager.logError(ActivityTracker.class, th);
                }
            }
        }
    }

    @Override
    public boolean invoke(Object obj) {
        switch (this.kind) {
            case 21:
                {
                    TodOrderActivity activity = (TodOrderActivity) obj;
                    com.cytadex.app.tod.model.TodOrderAssignment assignment = activity.orderAssignment;
                    // The journey is drawn only once an assignment exists, and true is returned
                    // either way.
                    if (assignment != null) {
                        activity.journeyMapHelper.showJourney(assignment.rideJourney.path);
                    }
                    return true;
                }
            default:
                {
                    WalletWidgetFragment fragment = (WalletWidgetFragment) obj;
                    WalletWidgetContentFragment content = (WalletWidgetContentFragment) fragment
                            .getChildFragmentManager().E(R.id.container);
                    View contentView = fragment.contentView;
                    // A null contentView skips the visibility update, and true is returned in
                    // every case.
                    if (contentView != null) {
                        // VISIBLE (0) while a content fragment sits in R.id.container, GONE (8)
                        // otherwise.
                        contentView.setVisibility(content != null ? 0 : 8);
                    }
                    return true;
                }
        }
    }

    @Override
    public void onComplete(Task task) {
        // Only whether the task succeeded is logged; neither its result nor its exception is read.
        Logger.info("FusedLocationSource", "unregisterProxyListener: isSuccess=%s", task.isSuccessful());
    }

    @Override
    public void onFailure(Exception exc) {
        // The failure is both logged and reported to the crash reporter, wrapped in
        // DeviceAuthManager.AuthException with the original exception passed along.
        Logger.error("DeviceAuthManager", exc, "Unable to retrieve auth token.");
        CrashReporter.getInstance().report(new DeviceAuthManager.AuthException("Unable to retrieve auth token.", exc));
    }
}
