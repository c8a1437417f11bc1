/*
 * Bundles unrelated callbacks into one class whose behaviour is picked by an int tag fixed at
 * construction and kept in SimpleArrayMap. invoke, onComplete, onFailure and convert each switch
 * on that tag and fall to a default branch for any tag they do not list. A caller must pick a tag
 * matching both the interface it uses and the argument it passes, because most branches cast their
 * argument and a mismatch fails with ClassCastException. parseKey, then and the static helpers
 * ignore the tag.
 */
package app.mapping;

import android.hardware.camera2.TotalCaptureResult;
import android.location.Address;

import androidx.camera.core.impl.SurfaceCombination;
import androidx.camera.core.impl.SurfaceConfig;
import androidx.camera.camera2.internal.Camera2CameraCaptureResult;
import androidx.camera.core.impl.ConvergenceUtils;



import collections.CollectionUtils;
import collections.Converter2;

import app.colors.ColorConverter;

import app.converters.CaseConverter;
import app.converters.CaseMapper;

import crash.CrashReporter;

import app.descriptors.ConfigHolder;

import app.failures.FailureHandler;

import app.favorites2.FavoriteMapper;

import app.functions.CaseFunction;


import com.google.crypto.tink.Key;
import com.google.crypto.tink.SecretKeyAccess;
import com.google.crypto.tink.internal.KeyParser;
import com.google.crypto.tink.internal.ProtoKeySerialization;
import com.google.crypto.tink.proto.AesGcmHkdfStreamingKey;
import com.google.crypto.tink.streamingaead.AesGcmHkdfStreamingParameters;
import com.google.crypto.tink.util.SecretBytes;


import logging.Logger;

import app.logging.ErrorLog;

import c10.PaymentAccountManager;

import app.prefs.BooleanPreferenceKey;

import app.talritix.PurchaseStationMapper;

import app.refresh.RefreshRequester;



import collections.Filter;
import app.util.StringUtils;


import com.sanjuan.redtulum.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.cytadex.app.CytadexAppApplication;
import com.cytadex.app.ads.MobileAdsFenceReceiver;
import com.cytadex.app.taxi.providers.TaxiAffiliationType;
import com.cytadex.app.taxi.providers.TaxiAnimationConfig;
import com.cytadex.app.taxi.providers.TaxiAppInfo;
import com.cytadex.app.taxi.providers.TaxiButtonSpec;
import com.cytadex.app.taxi.providers.TaxiDashboardConfig;
import com.cytadex.app.taxi.providers.TaxiFabConfig;
import com.cytadex.app.taxi.providers.TaxiOrderConfig;
import com.cytadex.app.taxi.providers.TaxiPolygonsVisibilityAffect;
import com.cytadex.app.taxi.providers.TaxiPopupConfig;
import com.cytadex.app.taxi.providers.TaxiProvider;
import com.cytadex.app.taxi.providers.TaxiTripPlanConfig;
import com.cytadex.app.taxi.providers.TaxiVisibility;
import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.commons.utils.Color;
import com.cytadex.data.favorites.linegroup.FavoriteLineGroup2;
import com.cytadex.gcm.notification.GcmNotification;
import com.cytadex.image.ImageConverter;
import com.cytadex.core.model.image.Image;
import com.cytadex.core.model.image.ResourceImage;
import com.cytadex.network.model.ServerId;
import com.cytadex.payment.account.profile.PaymentAccountDeleteProfileDialogFragment;
import com.cytadex.ticketing.activation.TicketActivationOption;
import com.cytadex.ticketing.purchase.filter.ConfirmationPopUp;
import com.cytadex.ticketing.ticket.TicketId;
import com.cytadex.ticketing.vouchers.ReservedVoucher;
import com.cytadex.transit.LocationDescriptor;
import com.tranzmate.cytadex.protocol.coupon_wallet.MVReservedCoupon;
import com.tranzmate.cytadex.protocol.taxi.MVTaxiAffiliationType;
import com.tranzmate.cytadex.protocol.taxi.MVTaxiAnimationsConfig;
import com.tranzmate.cytadex.protocol.taxi.MVTaxiDashboardConfig;
import com.tranzmate.cytadex.protocol.taxi.MVTaxiFabConfig;
import com.tranzmate.cytadex.protocol.taxi.MVTaxiFabPresentation;
import com.tranzmate.cytadex.protocol.taxi.MVTaxiMetroConfiguration;
import com.tranzmate.cytadex.protocol.taxi.MVTaxiMetroConfigurationMetadata;
import com.tranzmate.cytadex.protocol.taxi.MVTaxiPolygonsVisibiltyAffect;
import com.tranzmate.cytadex.protocol.taxi.MVTaxiPopupConfig;
import com.tranzmate.cytadex.protocol.taxi.MVTaxiSuggestRoutes;
import com.tranzmate.cytadex.protocol.taxi.MVTaxiVisibility;
import com.tranzmate.cytadex.protocol.ticketingV2.MVTicketActivationOption;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import zendesk.support.Request;

/**
 * Shared callback whose behaviour is selected by the tag passed at construction.
 */
public final class TaggedCallback implements Filter, OnFailureListener, SuccessContinuation, OnCompleteListener, KeyParser.KeyParsingFunction<ProtoKeySerialization>, Converter2 {
    /**
     * Read by the switches in invoke, onComplete, onFailure and convert; being final, an instance
     * keeps one behaviour for life. Listed values are 0 in invoke, 7 in onComplete, 1 and 2 in
     * onFailure, and 5, 6, 13, 15, 16 and 17 in convert.
     */
    public final int SimpleArrayMap;

    public TaggedCallback(int i) {
        this.SimpleArrayMap = i;
    }

    /**
     * The owner is not stored; this constructor only fixes the tag at 7, which makes onComplete
     * refresh the payment account manager.
     */
    public TaggedCallback(RefreshRequester owner) {
        this.SimpleArrayMap = 7;
    }

    /**
     * Adds a config of the given type and size to combination, appends nextCombination to list,
     * and returns a fresh empty SurfaceCombination for the caller to fill next.
     */
    public static SurfaceCombination addSurfaceConfig(SurfaceConfig.ConfigType type, SurfaceConfig.ConfigSize size, SurfaceCombination combination, ArrayList list, SurfaceCombination nextCombination) {
        combination.addSurfaceConfig(SurfaceConfig.create(type, size));
        list.add(nextCombination);
        return new SurfaceCombination();
    }

    /**
     * Drops skipAndTrim characters from the front and endAndTrim from the back, so trimString(1,
     * 1, "[abc]") gives "abc"; counts summing past the length throw
     * StringIndexOutOfBoundsException.
     */
    public static String trimString(int endAndTrim, int skipAndTrim, String string) {
        return string.substring(skipAndTrim, string.length() - endAndTrim);
    }

    private final void ignoreError(Exception e) {
    }

    @Override
    public boolean invoke(Object obj) {
        // Tag 0 reports a skip to the payment registration listener; any other tag treats the
        // argument as a delete-profile listener. Both branches return true.
        switch (this.SimpleArrayMap) {
            case 0:
                ((PaymentRegistrationExplanationFragment.Listener) obj).onSkip();
                return true;
            default:
                ((PaymentAccountDeleteProfileDialogFragment.DeleteProfileListener) obj).onProfileDeleted();
                return true;
        }
    }

    /**
     * Wraps the raw camera result as a CameraX capture result and asks whether auto-focus,
     * auto-exposure and auto-white-balance have converged, passing true as the helper's flag.
     */
    public boolean matchesCaptureResult(TotalCaptureResult totalCapture) {
        return ConvergenceUtils.is3AConverged(new Camera2CameraCaptureResult(totalCapture), true);
    }

    @Override
    public void onComplete(Task task) {
        // Tag 7 refreshes the payment account whether or not the task succeeded; every other tag
        // logs the ads fence registration outcome together with the task's exception, if any.
        switch (this.SimpleArrayMap) {
            case 7:
                PaymentAccountManager.getInstance().refresh();
                return;
            default:
                BooleanPreferenceKey.BooleanPreference booleanPreference = MobileAdsFenceReceiver.fencePreference;
                Logger.info("MobileAdsFenceReceiver", task.getException(), "Ads fence registration result: isSuccess=%s", task.isSuccessful());
                return;
        }
    }

    @Override
    public void onFailure(Exception e) {
        // Tag 1 logs a wallet fetch error, records it with the crash reporter and then passes it
        // to FailureHandler; tag 2 only passes it on; any other tag swallows it.
        switch (this.SimpleArrayMap) {
            case 1:
                ErrorLog.error("TicketsManager", e, "getUserWallet error");
                CrashReporter.getInstance().recordException(e);
                FailureHandler.handle(e);
                return;
            case 2:
                FailureHandler.handle(e);
                return;
            default:
                return;
        }
    }

    @Override
    public Key parseKey(ProtoKeySerialization serialization, SecretKeyAccess access) throws GeneralSecurityException {
        // Other key types are refused before parsing, and this path throws
        // IllegalArgumentException rather than the checked GeneralSecurityException used by the
        // later checks.
        if (!serialization.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesGcmHkdfStreamingKey")) {
            throw new IllegalArgumentException("Wrong type URL in call to AesGcmHkdfStreamingParameters.parseParameters");
        }
        AesGcmHkdfStreamingKey aesGcmHkdfKey = null;
        try {
            // Parsed with an empty extension registry; malformed bytes raise
            // InvalidProtocolBufferException, which the catch below converts.
            aesGcmHkdfKey = AesGcmHkdfStreamingKey.parseFrom(serialization.getValue(), ExtensionRegistryLite.getEmptyRegistry());
            // Only version 0 of the key format is accepted.
            if (aesGcmHkdfKey.getVersion() != 0) {
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            }
            // The key size comes from the length of the stored key bytes, while the derived
            // AES-GCM key size, ciphertext segment size and HKDF hash come from the proto params.
            AesGcmHkdfStreamingParameters parameters = AesGcmHkdfStreamingParameters.builder().setKeySizeBytes(aesGcmHkdfKey.getKeyValue().size())
                    .setDerivedAesGcmKeySizeBytes(aesGcmHkdfKey.getParams().getDerivedKeySize()).setCiphertextSegmentSizeBytes(aesGcmHkdfKey.getParams().getCiphertextSegmentSize())
                    .setHkdfHashType(switch (aesGcmHkdfKey.getParams().getHkdfHashType()) {
                        case SHA1 -> AesGcmHkdfStreamingParameters.HashType.SHA1;
                        case SHA256 -> AesGcmHkdfStreamingParameters.HashType.SHA256;
                        case SHA512 -> AesGcmHkdfStreamingParameters.HashType.SHA512;
                        // Only SHA1, SHA256 and SHA512 map to a parameter hash type; any other
                        // proto value, including an unrecognised one, fails the parse.
                        default -> throw new GeneralSecurityException("Unable to parse HashType: " + aesGcmHkdfKey.getParams().getHkdfHashType());
                    }).build();
            // Copying into SecretBytes needs the caller's SecretKeyAccess; requireAccess fails
            // when the token is absent, so no key is built without it.
            SecretBytes keyBytes = SecretBytes.copyFrom(aesGcmHkdfKey.getKeyValue().toByteArray(), SecretKeyAccess.requireAccess(access));
            if (parameters.getKeySizeBytes() != keyBytes.size()) {
                throw new GeneralSecurityException("Key size mismatch");
            }
            return com.google.crypto.tink.streamingaead.AesGcmHkdfStreamingKey.create(parameters, keyBytes);
        }
        catch (InvalidProtocolBufferException e) {
            // The protobuf failure is reported as the declared GeneralSecurityException, without
            // attaching the original cause.
            throw new GeneralSecurityException("Parsing AesGcmHkdfStreamingKey failed");
        }
    }

    @Override
    public Object convert(Object obj) {
        switch (this.SimpleArrayMap) {
            // Tag 5 turns a server taxi configuration into a TaxiProvider. Required parts such as
            // metadata, suggest-routes, colours and images are read directly; optional ones are
            // guarded by isSet checks and become null or a default; enum values without a local
            // match either throw IllegalStateException or fall back to NONE, as noted per field.
            case 5: {
                MVTaxiMetroConfiguration configuration = (MVTaxiMetroConfiguration) obj;
                MVTaxiMetroConfigurationMetadata metadata = configuration.metadata;
                int taxiId = configuration.taxiId;
                ServerId id = new ServerId(taxiId);
                String providerAnalyticName = metadata.providerAnalyticName;
                String name = metadata.name;
                Color mainColor = ColorConverter.toColor(metadata.mainColor);
                Image shortImage = ImageConverter.toImageData(metadata.shortImage);
                Image longImage = ImageConverter.toImageData(metadata.longImage);
                // Unset optional metadata leaves the vehicle image, payment context and polygon
                // set null in the resulting provider.
                Image vehicleImage = metadata.isSetVehicleImage() ? ImageConverter.toImageData(metadata.vehicleImage) : null;
                String paymentContext = metadata.isSetPaymentContext() ? metadata.paymentContext : null;
                // Each polygon entry passes through a CaseConverter and is gathered into a
                // HashSet.
                HashSet polygons = metadata.isSetPolygons() ? CollectionUtils.toHashSet(metadata.polygons, null, new CaseConverter(29)) : null;
                String androidSchema = metadata.androidSchema;
                String deepLinkUri = metadata.deepLinkUri;
                String myLocationDeepLinkUri = metadata.myLocationDeepLinkUri;
                String downloadLink = metadata.downloadLink;
                TaxiAppInfo appInfo = new TaxiAppInfo(androidSchema, deepLinkUri, myLocationDeepLinkUri, downloadLink);
                MVTaxiSuggestRoutes suggestRoutes = metadata.suggestRoutes;
                String taxiPriceLabel = suggestRoutes.taxiPriceLabel;
                String pickupTimeText = suggestRoutes.pickupTimeText;
                String futurePickupTimeText = suggestRoutes.futurePickupTimeText;
                Image backdropImage = suggestRoutes.isSetBackdropImage() ? ImageConverter.toImageData(suggestRoutes.backdropImage) : null;
                Object buttonSpecCreator = TaxiButtonSpec.CREATOR;
                String cta = suggestRoutes.cta;
                // The trip plan button takes its text from suggestRoutes but its colours from the
                // metadata-level CTA colours, which the dashboard and popup buttons below reuse as
                // well.
                Color ctaTextColor = ColorConverter.toColor(metadata.ctaTextColor);
                Color ctaBackgroundColor = ColorConverter.toColor(metadata.ctaBackgroundColor);
                TaxiButtonSpec tripPlanButton = new TaxiButtonSpec(cta, ctaTextColor, ctaBackgroundColor);
                Image mapMarker = suggestRoutes.isSetMapMarker() ? ImageConverter.toImageData(suggestRoutes.mapMarker) : null;
                TaxiTripPlanConfig tripPlanConfig = new TaxiTripPlanConfig(taxiPriceLabel, pickupTimeText,
                        futurePickupTimeText, backdropImage, tripPlanButton, mapMarker);
                // Null unless the server sets a dashboard; its host is kept as the enum constant's
                // name.
                TaxiDashboardConfig dashboardConfig;
                if (metadata.isSetDashboard()) {
                    MVTaxiDashboardConfig dashboard = metadata.dashboard;
                    String host = dashboard.host.name();
                    String title = dashboard.title;
                    String subtitle = dashboard.subtitle;
                    MVTaxiVisibility visibility = dashboard.visibility;
                    TaxiVisibility taxiVisibility;
                    // Only ALWAYS, NOT_INSTALLED and PAYMENT_ACCOUNT_CONNECTED are supported; any
                    // other value aborts the whole conversion, not just the dashboard.
                    switch (visibility) {
                        case ALWAYS:
                            taxiVisibility = TaxiVisibility.ALWAYS;
                            break;
                        case NOT_INSTALLED:
                            taxiVisibility = TaxiVisibility.NOT_INSTALLED;
                            break;
                        case PAYMENT_ACCOUNT_CONNECTED:
                            taxiVisibility = TaxiVisibility.PAYMENT_ACCOUNT_CONNECTED;
                            break;
                        default: {
                            String message = "Unknown taxi visibility : " + visibility;
                            throw new IllegalStateException(message);
                        }
                    }
                    String dashboardCta = dashboard.cta;
                    Color dashboardCtaTextColor = ColorConverter.toColor(metadata.ctaTextColor);
                    Color dashboardCtaBackgroundColor = ColorConverter.toColor(metadata.ctaBackgroundColor);
                    TaxiButtonSpec dashboardButton = new TaxiButtonSpec(dashboardCta, dashboardCtaTextColor, dashboardCtaBackgroundColor);
                    String dashboardDeeplink = dashboard.isSetDashboardDeeplink() ? dashboard.dashboardDeeplink : null;
                    dashboardConfig = new TaxiDashboardConfig(host, title, subtitle, taxiVisibility, dashboardButton, dashboardDeeplink);
                } else {
                    dashboardConfig = null;
                }
                TaxiFabConfig fabConfig;
                if (metadata.isSetFab()) {
                    // Pages are gathered in fixed order, primary then promo then secondary,
                    // skipping whichever the server left null.
                    MVTaxiFabPresentation[] presentations = new MVTaxiFabPresentation[3];
                    MVTaxiFabConfig fab = metadata.fab;
                    ArrayList pages = new ArrayList<>(3);
                    presentations[0] = fab.primary;
                    presentations[1] = fab.promo;
                    presentations[2] = fab.secondary;
                    for (MVTaxiFabPresentation presentation : Arrays.asList(presentations)) {
                        if (presentation == null) {
                            continue;
                        }
                        Image icon = ImageConverter.toImageData(presentation.icon);
                        String title = presentation.title;
                        Color titleColor;
                        // Without an explicit title colour the page uses the theme's
                        // colorOnSurface attribute, resolved against the application instance.
                        if (presentation.isSetTitleColor()) {
                            titleColor = ColorConverter.toColor(presentation.titleColor);
                        } else {
                            titleColor = Color.fromAttribute(CytadexAppApplication.getInstance(), R.attr.colorOnSurface);
                        }
                        pages.add(new TaxiFabConfig.TaxiFabPage(icon, title, titleColor));
                    }
                    // When all three presentations are null, no fab config is built at all rather
                    // than one with an empty page list.
                    if (pages.isEmpty()) {
                        pages = null;
                    }
                    if (pages != null) {
                        // alwaysShowFab true maps to ALWAYS and false to NOT_INSTALLED, so the fab
                        // never gets PAYMENT_ACCOUNT_CONNECTED.
                        TaxiVisibility visibility = fab.alwaysShowFab ? TaxiVisibility.ALWAYS
                                : TaxiVisibility.NOT_INSTALLED;
                        boolean shouldRequestEta = fab.shouldRequestEta;
                        Image secondaryIcon = fab.isSetSecondary() ? ImageConverter.toImageData(fab.secondary.icon) : null;
                        fabConfig = new TaxiFabConfig(pages, visibility, shouldRequestEta, secondaryIcon);
                    } else {
                        fabConfig = null;
                    }
                } else {
                    fabConfig = null;
                }
                TaxiPopupConfig popupConfig;
                if (metadata.isSetPopup()) {
                    MVTaxiPopupConfig popup = metadata.popup;
                    Image icon = ImageConverter.toImageData(popup.icon);
                    String title = popup.title;
                    String subtitle = popup.subtitle;
                    String popupCta = popup.cta;
                    Color popupCtaTextColor = ColorConverter.toColor(metadata.ctaTextColor);
                    Color popupCtaBackgroundColor = ColorConverter.toColor(metadata.ctaBackgroundColor);
                    TaxiButtonSpec popupButton = new TaxiButtonSpec(popupCta, popupCtaTextColor, popupCtaBackgroundColor);
                    String promoCode = popup.promoCode;
                    popupConfig = new TaxiPopupConfig(icon, title, subtitle, popupButton, promoCode);
                } else {
                    popupConfig = null;
                }
                TaxiAnimationConfig animationConfig;
                if (metadata.isSetAnimations()) {
                    MVTaxiAnimationsConfig animations = metadata.animations;
                    String baseUrl = animations.baseUrl;
                    // The list is empty, not null, when the animations block has no entries; each
                    // entry goes through a CaseFunction.
                    List animationList = animations.isSetAnimations() ? CollectionUtils.toArrayList(animations.animations, null, new CaseFunction(25))
                            : Collections.EMPTY_LIST;
                    animationConfig = new TaxiAnimationConfig(baseUrl, animationList);
                } else {
                    animationConfig = null;
                }
                TaxiOrderConfig orderConfig;
                if (metadata.isSetOrderConfig()) {
                    ArrayList extras = CollectionUtils.toArrayList(metadata.orderConfig.extras, null, new CaseMapper(26));
                    orderConfig = new TaxiOrderConfig(extras);
                } else {
                    orderConfig = null;
                }
                TaxiPolygonsVisibilityAffect affect;
                if (metadata.isSetPolygonsVisibilityAffect()) {
                    MVTaxiPolygonsVisibiltyAffect polygonsVisibilityAffect = metadata.polygonsVisibilityAffect;
                    // NONE and VISIBLE_INSIDE are recognised, any other value throws
                    // IllegalStateException, and an unset field defaults to NONE.
                    switch (polygonsVisibilityAffect) {
                        case NONE:
                            affect = TaxiPolygonsVisibilityAffect.NONE;
                            break;
                        case VISIBLE_INSIDE:
                            affect = TaxiPolygonsVisibilityAffect.VISIBLE_INSIDE;
                            break;
                        default: {
                            String message = "Illegal polygons visibility affect - " + polygonsVisibilityAffect;
                            throw new IllegalStateException(message);
                        }
                    }
                } else {
                    affect = TaxiPolygonsVisibilityAffect.NONE;
                }
                // Minutes become milliseconds, so 15 gives 900000; when unset the minimum is 0.
                long minimumTimeAhead = metadata.isSetOrderRideFromMinimumMinutesAhead() ? TimeUnit.MINUTES.toMillis(metadata.orderRideFromMinimumMinutesAhead) : 0L;
                MVTaxiAffiliationType affiliationType = metadata.affiliationType;
                TaxiAffiliationType type;
                // Lenient unlike the switches above: a missing value or any value other than
                // DEEP_LINK becomes NONE.
                if (affiliationType == null) {
                    type = TaxiAffiliationType.NONE;
                } else {
                    switch (affiliationType) {
                        case DEEP_LINK:
                            type = TaxiAffiliationType.DEEP_LINK;
                            break;
                        default:
                            type = TaxiAffiliationType.NONE;
                            break;
                    }
                }
                return new TaxiProvider(id, providerAnalyticName, name, mainColor, shortImage, longImage, vehicleImage, paymentContext, polygons, appInfo,
                        tripPlanConfig, dashboardConfig, fabConfig, popupConfig, animationConfig, orderConfig, affect, minimumTimeAhead, type);
            }
            case 6:
                return FavoriteMapper.toFavoriteLineGroup((FavoriteLineGroup2) obj);
            // Tag 13 builds a geocoder location descriptor from an Android Address; null input, a
            // missing latitude or longitude, or no address lines give null.
            case 13:
                Address address = (Address) obj;
                if (address == null || !address.hasLongitude() || !address.hasLatitude()) {
                    return null;
                }
                // getMaxAddressLineIndex returns -1 when the address has no lines.
                int maxAddressLineIndex = address.getMaxAddressLineIndex();
                if (maxAddressLineIndex == -1) {
                    return null;
                }
                String addressLine = address.getAddressLine(0);
                ArrayList lines = new ArrayList(maxAddressLineIndex);
                for (int i = 1; i <= maxAddressLineIndex; ++i) {
                    lines.add(address.getAddressLine(i));
                }
                String joinedLines = StringUtils.join(", ", lines);
                Object creator = LocationDescriptor.CREATOR;
                LocationDescriptor.LocationType locationType = LocationDescriptor.LocationType.COORDINATE;
                LocationDescriptor.SourceType sourceType = LocationDescriptor.SourceType.GEOCODER;
                // Empty strings turn into null, so a one-line address gets a title but no subtitle
                // list.
                String title = StringUtils.isEmpty(addressLine) ? null : addressLine;
                List subtitles = StringUtils.isEmpty(joinedLines) ? null : Collections.singletonList(new ConfigHolder(joinedLines, null));
                LatLonE6 location = LatLonE6.fromDegrees(address.getLatitude(), address.getLongitude());
                // Typed as a coordinate sourced from the geocoder, and always given the same
                // drawable resource as its icon.
                return new LocationDescriptor(locationType, sourceType, null, null, title, subtitles, location, null, new ResourceImage(R.drawable.ic_poi_location_24_on_surface_emphasis_high, new String[0]), null);
            case 15:
                return ((TicketId) obj).id;
            case 16:
                MVTicketActivationOption activationOption = (MVTicketActivationOption) obj;
                Image icon = ImageConverter.toImageData(activationOption.icon);
                // Tag 16 maps a ticket activation option; the confirmation popup is null when the
                // server sends none.
                ConfirmationPopUp confirmationPopUp = activationOption.isSetConfirmation() ? PurchaseStationMapper.toPopUp(activationOption.confirmation) : null;
                return new TicketActivationOption(activationOption.id, icon, activationOption.title, activationOption.subtitle, confirmationPopUp);
            case 17:
                MVReservedCoupon reservedCoupon = (MVReservedCoupon) obj;
                // Tag 17: an unset expiration time becomes -1 and an unset HTML description
                // becomes null.
                return new ReservedVoucher((reservedCoupon.isSetExpirationTime() ? reservedCoupon.expirationTime : -1L), reservedCoupon.couponCode, reservedCoupon.title, (reservedCoupon.isSetCouponDescriptionHtml() ? reservedCoupon.couponDescriptionHtml : null));
            // Any unlisted tag treats the argument as a GCM notification and returns its data
            // value, so a different argument type fails with ClassCastException.
            default:
                return ((GcmNotification) obj).data.value;
        }
    }

    /**
     * Completes at once with true for a non-null request and false for null; casting null does not
     * throw.
     */
    @Override
    public Task then(Object object) {
        return Tasks.forResult(((Request) object) != null);
    }
}
