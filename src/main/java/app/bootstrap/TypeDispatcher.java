/*
 * Adapts one object to many callback interfaces, and the int kind picks which branch several
 * methods run. The colour transfer method, the filter and the converter switch on kind, with a
 * default branch for any other value. Converting a micromobility ride builds its nested lists
 * through ListUtils with further dispatchers, so a ride's metrics come back through another
 * kind-based converter. Other callbacks, such as the JSON file-entry reader, the feature-tracker
 * toggle and the stream provider, ignore kind. The static helpers are small stand-alone wrappers
 * over Android, Play services and collection calls.
 */
package app.bootstrap;

import app.dispatch2.SwitchDispatcher;

import app.dispatch3.MicroMobilityConverter;

import analytics.FeatureTracker;

import android.adservices.measurement.MeasurementManager;
import android.graphics.Insets;
import android.os.IBinder;
import android.os.Parcel;
import android.util.Base64;
import android.util.JsonReader;
import android.window.OnBackInvokedDispatcher;

import androidx.appcompat.app.m_2;
import androidx.compose.ui.graphics.colorspace.i_2;
import androidx.fragment.app.Fragment;

import collections.ComponentsSource;
import collections.Converter;
import collections.ListUtils;

import com.facebook.internal.FeatureManager;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.mlkit_vision_barcode.zzfa;
import com.google.android.gms.internal.mlkit_vision_barcode.zzfe;
import com.cytadex.app.accessibility.AccessibilityConfig;
import com.cytadex.app.home.dashboard.DashboardFragment;
import com.cytadex.app.itinerary.suggestion.TripPlanSuggestionView;
import com.cytadex.app.suggestedroutes.MaxWalkingTimePickerDialog;
import com.cytadex.image.ImageConverter;
import com.cytadex.core.model.image.Image;
import com.cytadex.itinerary.model.Itinerary;
import com.cytadex.micromobility.damage.MicroMobilityDamageReport;
import com.cytadex.micromobility.purchase.MicroMobilityPurchaseActivity;
import com.cytadex.micromobility.ride.MicroMobilityRide;
import com.cytadex.micromobility.ride.MicroMobilityRideInfo;
import com.cytadex.micromobility.ride.MicroMobilityRideStatusInfo;
import com.cytadex.micromobility.ride.MicroMobilityVehicleCondition;
import com.cytadex.network.model.ServerId;
import com.cytadex.payment.account.model.PaymentAccountProfile;
import com.cytadex.transit.LocationDescriptor;
import com.cytadex.tripplanner.TripPlannerTransportTypeInfo;
import com.tranzmate.cytadex.protocol.clientimages.MVClientImage;
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityDamageReport;
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityRide;
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityRideDetails;
import com.tranzmate.cytadex.protocol.micromobility.MVMicroMobilityVehicleCondition;
import com.vungle.ads.internal.util.e_2;

import common.Executable;
import common.IntegerValue;

import guard.CrashGuard;

import app.analytics.ProviderSection;

import report.FileEntry;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Multi-purpose callback whose behaviour is selected by {@link #kind}.
 */
public final class TypeDispatcher implements json.JsonTransform.ObjectParser, Converter,
        FeatureManager.a_2, e_2.a_2, ComponentsSource,
        Executable, i_2 {

    /**
     * Read only by the transfer, filter and convert methods; each maps any value it does not list
     * to its default branch.
     */
    public final int kind;

    public TypeDispatcher(int kind) {
        this.kind = kind;
    }

    /**
     * The dialog argument is not stored; kind is fixed at 20, which no switch lists, so filter and
     * convert take their default branches (Fragment check and String mapping).
     */
    public TypeDispatcher(com.cytadex.app.suggestedroutes.MaxWalkingTimePickerDialog dashboardPresenter) {
        this.kind = 20;
    }

    /**
     * Kind 7 applies a piecewise curve: a linear segment below a threshold and a power curve above
     * it; every other kind returns the input unchanged.
     */
    @Override
    public double i(double linear) {
        switch (kind) {
            case 7: {
                // Works on the magnitude so that negative inputs are handled by mirroring; the
                // sign is restored at the end.
                double linearAbs = linear < 0.0 ? -linear : linear;

                double divisor;
                // Above the threshold the value is raised to 0.41666… (1/2.4), offset and divided;
                // for example 1.0 gives (1 − 0.05213) / 0.94787 = 1.0.
                if (linearAbs >= 0.0031308049535603718) {
                    linearAbs = Math.pow(linearAbs, 0.4166666666666667) - 0.05213270142180095;
                    divisor = 0.9478672985781991;
                } else {
                    // Below the threshold the value is only scaled: 0.001 / 0.07739938 gives about
                    // 0.01292.
                    divisor = 0.07739938080495357;
                }

                // copySign makes the result odd-symmetric, so −0.001 maps to about −0.01292.
                return Math.copySign(linearAbs / divisor, linear);
            }
            default: {
                return linear;
            }
        }
    }

    /**
     * Kind 18 expects transport-type info and accepts it only if its transport type is in the
     * supported set; any other kind expects a Fragment, and a mismatched item type throws
     * ClassCastException.
     */
    @Override
    public boolean matchesFilter(Object item) {
        switch (kind) {
            case 18: {
                TripPlannerTransportTypeInfo transportTypeInfo = (TripPlannerTransportTypeInfo) item;
                return AccessibilityConfig.SUPPORTED_TRANSPORT_TYPES
                        .contains(transportTypeInfo.transportType);
            }
            default: {
                // Accepts only fragments that are instances of CytadexFragment; null is never an
                // instance, so a null item returns false.
                Fragment fragment = (Fragment) item;
                int i = MicroMobilityPurchaseActivity.ZERO_VALUE;

                return (fragment instanceof com.cytadex.CytadexFragment);
            }
        }
    }

    /**
     * Runs only when enabled is true; a false value leaves the tracker untouched rather than
     * stopping it.
     */
    @Override
    public void h(boolean enabled) {
        if (enabled) {
            FeatureTracker tracker = FeatureTracker.instance;
            // If the guard reports this class as crashing, the tracker is neither flagged nor
            // started.
            if (!CrashGuard.isCrashing(FeatureTracker.class)) {
                try {
                    // The flag is set before start, so a failing start still leaves enabled true
                    // while the throwable goes to the guard.
                    FeatureTracker.enabled = true;
                    FeatureTracker.instance.start();
                    return;
                } catch (Throwable th) {
                    CrashGuard.handleThrowable(FeatureTracker.class, th);
                    return;
                }
            }
        }
    }

    /**
     * Casts the flow to a route-options result and fires its picked callback; the result is always
     * true.
     */
    @Override
    public boolean invoke(Object flow) {
        ((MaxWalkingTimePickerDialog.RouteOptionsResult) flow)
                .onPicked();

        return true;

    }

    @Override
    public ObjectInputStream provideObjectInputStream(InputStream in) throws IOException {
        return e_2.a(in);
    }

    /**
     * Dispatches on kind; unlisted kinds, including 20, fall to the String branch, and a value of
     * the wrong type throws ClassCastException.
     */
    @Override
    public Object convert(Object value) {
        int kind = this.kind;
        String itinerary = null;
        switch (kind) {
            // Returns the shown itinerary's id, or null when the view has no itinerary.
            case 19: {
                TripPlanSuggestionView suggestionView = (TripPlanSuggestionView) value;
                int i = DashboardFragment.DEFAULT_VALUE;
                Itinerary input = suggestionView.getItinerary();
                if (input != null) {
                    return input.id;
                }
                return itinerary;
            }
            // Maps a protocol ride into the app model; optional fields are read only when their
            // isSet flag is true, otherwise they stay null or −1.
            case 23: {
                MVMicroMobilityRide mvMicroMobilityRide
                        = (MVMicroMobilityRide) value;
                String nullableString = mvMicroMobilityRide.serviceId;
                String membershipStatus = mvMicroMobilityRide.itemId;

                ServerId flairIconUrls = new ServerId(mvMicroMobilityRide.rideId);
                ServerId microMobilityTypeId = new ServerId(mvMicroMobilityRide.microMobilityTypeid);
                String selectedImageName = mvMicroMobilityRide.microMobilityTypeName;

                Image vehicleImage = null;
                if (mvMicroMobilityRide.isSetVehicleIllustrationImage()) {
                    vehicleImage = ImageConverter.toImageWithParams(mvMicroMobilityRide.vehicleIllustrationImage);
                }
                Image image2 = vehicleImage;

                long serializableData = mvMicroMobilityRide.creationTime;

                MicroMobilityRideStatusInfo statusInfo = MicroMobilityConverter.toRideStatus(mvMicroMobilityRide.rideStatusInfo);

                MVMicroMobilityRideDetails imageNoPaywallResId = mvMicroMobilityRide.rideDetails;

                // The large image, map image and pickup location are converted without an isSet
                // check, so the ride details must carry them.
                Image largeImage = ImageConverter.toImageWithParams(imageNoPaywallResId.largeImage);
                Image mapImage = ImageConverter.toImageWithParams(imageNoPaywallResId.mapImage);
                LocationDescriptor pickupLocation = app.request.CurrencyConverter.toLocationDescriptor(imageNoPaywallResId.pickupLocation, null);
                LocationDescriptor dropOffLocation = null;
                // Drop-off is optional; an unset value leaves the ride info with a null drop-off.
                if (imageNoPaywallResId.isSetDropOffLocation()) {
                    dropOffLocation = app.request.CurrencyConverter.toLocationDescriptor(imageNoPaywallResId.dropOffLocation, null);
                }
                LocationDescriptor extraChips = dropOffLocation;

                // −1 marks a time that the server did not set; each one is overwritten only by its
                // own isSet branch.
                long rideStartTime = -1L;
                long rideEndTime = -1L;
                long reservationStartTime = -1L;
                long reservationExpirationTime = -1L;
                if (imageNoPaywallResId.isSetRideStartTime()) {
                    rideStartTime = imageNoPaywallResId.rideStartTime;
                }

                if (imageNoPaywallResId.isSetRideEndTime()) {
                    rideEndTime = imageNoPaywallResId.rideEndTime;
                }

                String rideTitle = imageNoPaywallResId.rideTitle;
                String rideSubtitle = imageNoPaywallResId.rideSubtitle;
                int totalCount = -1;

                // Rating defaults to −1 when unset, so a real rating of 0 stays distinguishable
                // from "no rating".
                if (imageNoPaywallResId.isSetRating()) {
                    totalCount = imageNoPaywallResId.rating;
                }
                int rating = totalCount;

                MVMicroMobilityVehicleCondition vehicleCondition = imageNoPaywallResId.vehicleCondition;
                MicroMobilityVehicleCondition cond = null;

                // The vehicle condition is built only when present; its icon, action texts and
                // URLs are copied field by field.
                if (vehicleCondition != null) {
                    Image image = ImageConverter.toImageWithParams(vehicleCondition.icon);
                    String primaryActionText = imageNoPaywallResId.vehicleCondition.primaryActionText;
                    cond = new MicroMobilityVehicleCondition(image, primaryActionText, imageNoPaywallResId.vehicleCondition.primaryActionUrl,
                            imageNoPaywallResId.vehicleCondition.secondaryActionText, imageNoPaywallResId.vehicleCondition.secondaryActionUrl);
                }

                MicroMobilityVehicleCondition vehicleCondition2 = cond;

                // Metrics and actions lists stay null, not empty, when unset; metrics convert
                // through a dispatcher of kind 24.
                ArrayList metricsList = null;
                if (imageNoPaywallResId.isSetMetrics()) {
                    metricsList = ListUtils.convertList(imageNoPaywallResId.metrics, null, new SwitchDispatcher(24));
                }
                ArrayList actionsList = null;
                if (imageNoPaywallResId.isSetActions()) {
                    actionsList = ListUtils.convertList(imageNoPaywallResId.actions, null, new m_2(21));
                }
                ArrayList actionsList2 = actionsList;

                if (imageNoPaywallResId.isSetReservationStartTime()) {
                    reservationStartTime = imageNoPaywallResId.reservationStartTime;
                }

                if (imageNoPaywallResId.isSetReservationExpirationTime()) {
                    reservationExpirationTime = imageNoPaywallResId.reservationExpirationTime;
                }

                // The argument order must match the ride-info constructor: images, locations, four
                // times, texts, rating, condition, then both lists.
                MicroMobilityRideInfo details = new MicroMobilityRideInfo(largeImage, mapImage, pickupLocation, extraChips, rideStartTime, rideEndTime, reservationStartTime, reservationExpirationTime,
                        rideTitle, rideSubtitle, rating, vehicleCondition2, metricsList, actionsList2);

                return new MicroMobilityRide(nullableString, membershipStatus, flairIconUrls, microMobilityTypeId, selectedImageName,
                        image2, serializableData, statusInfo, details);
            }
            // Kind 24 converts a damage report; this is the kind the ride branch uses for its
            // metrics list.
            case 24: {
                MVMicroMobilityDamageReport damageReport = (MVMicroMobilityDamageReport) value;
                String damageDescription = damageReport.damageDescription;
                // The report date is −1 when unset.
                long nullableString = -1L;
                if (damageReport.isSetReportDate()) {
                    nullableString = damageReport.reportDate;
                }
                return new MicroMobilityDamageReport(damageDescription, nullableString);
            }
            // Returns the payment account type's numeric id as a decimal string, for example 5
            // becomes "5".
            case 27: {
                PaymentAccountProfile paymentAccountProfile

                        = (PaymentAccountProfile) value;

                int closedCaptionsTypeId = paymentAccountProfile.type.id.value;
                String id = Integer.toString(closedCaptionsTypeId);
                return id;
            }
            // Returns the provider id of a provider section unchanged.
            case 28: {
                ProviderSection providerSection = (ProviderSection) value;
                return providerSection.providerId;
            }
            // Default branch treats the value as a String; a null value throws
            // NullPointerException at equals.
            default: {
                String str = (String) value;

                // The camera permission is rewritten to the WebView video-capture resource name;
                // every other string passes through unchanged.
                if (str.equals("android.permission.CAMERA")) {
                    str = "android.webkit.resource.VIDEO_CAPTURE";
                }
                return str;
            }
        }
    }

    /**
     * Reads one JSON object with "filename" and "contents" keys into a FileEntry; other keys are
     * skipped, and if a key repeats, the last value wins.
     */
    @Override
    public Object readFileEntry(JsonReader reader) throws IOException {
        String fileName = null;
        byte[] contents = null;
        reader.beginObject();

        while (reader.hasNext()) {
            String name = reader.nextName();

            if (name.equals("filename")) {
                String nameValue = reader.nextString();
                if (nameValue == null) {
                    throw new NullPointerException("Null filename");
                } else {
                    fileName = nameValue;
                }
            } else if (name.equals("contents")) {
                String encoded = reader.nextString();
                // Flag 2 is Base64.NO_WRAP, so the contents string is decoded as Base64 without
                // line breaks; malformed input makes decode throw IllegalArgumentException.
                contents = Base64.decode(encoded, 2);
                if (contents == null) {
                    throw new NullPointerException("Null contents");
                }
            } else {
                // Unknown keys are skipped so that extra server fields do not break parsing.
                reader.skipValue();
            }
        }

        reader.endObject();
        // Both keys are required; an empty filename or zero-length contents still counts as
        // present.
        if (fileName != null && contents != null) {
            return new FileEntry(fileName, contents);
        } else {
            // The message names each missing key, for example " filename contents" when both are
            // absent.
            StringBuilder sb = new StringBuilder();
            if (fileName == null) {
                sb.append(" filename");
            }
            if (contents == null) {
                sb.append(" contents");
            }
            throw new IllegalStateException(interop.StringFormat.join("Missing required properties:", sb));
        }
    }

    /**
     * Reads a strong binder and wraps it as an object wrapper, then recycles the parcel, so the
     * caller must not touch the parcel afterwards.
     */
    public static IObjectWrapper unwrapFromParcel(Parcel parcel) {
        IBinder binder = parcel.readStrongBinder();
        IObjectWrapper unwrappedObj = IObjectWrapper.Stub.asInterface(binder);
        parcel.recycle();
        return unwrappedObj;
    }

    /**
     * Sets the given barcode format on a fresh options builder and returns the built options.
     */
    public static zzfe buildBarcodeOptions(int barcodeFormat) {
        zzfa options
                = new zzfa();
        options.zza(barcodeFormat);
        return options.zzb();
    }

    public static Class getMeasurementManagerClass() {
        return MeasurementManager.class;
    }

    /**
     * Counts from the end, starting at 1: index 1 returns the last element. Index 0 or any index
     * above the size throws IndexOutOfBoundsException.
     */
    public static Object getFromEnd(int index, List list) {
        int size = list.size();
        return list.get(size - index);
    }

    /**
     * The fragment is appended through its string form, so a null fragment yields the text "null"
     * between prefix and suffix.
     */
    public static String buildFragmentTag(String prefix, Fragment fragment, String suffix) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(fragment);
        builder.append(suffix);
        return builder.toString();
    }

    public static int getTop(Insets insets) {
        return insets.top;
    }

    public static OnBackInvokedDispatcher toBackInvokedDispatcher(Object dispatcherObject) {
        return (OnBackInvokedDispatcher) dispatcherObject;
    }

    /**
     * Appends in the order value, a, b; for example 42, "ms", "." gives "42ms.".
     */
    public static void appendLongAndStrings(StringBuilder builder, long value, String a, String b) {
        builder.append(value);
        builder.append(a);
        builder.append(b);
    }

    /**
     * Stores pairCount under keyA and value under keyB as boxed Integers; if both keys are equal,
     * the second put wins and only value remains.
     */
    public static void putPair(int pairCount, HashMap hashMap, String keyA, int value, String keyB) {
        hashMap.put(keyA, pairCount);
        hashMap.put(keyB, value);
    }
}
