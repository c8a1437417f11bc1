package app.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytadex.commons.geo.LatLonE6;
import com.cytadex.commons.utils.AppDeepLink;
import com.cytadex.commons.utils.LinkedText;
import com.cytadex.commons.utils.StringUtils2;
import com.cytadex.inputfields.InputField;
import com.cytadex.inputfields.InputFieldValue;
import com.cytadex.util.CurrencyAmount;
import com.tranzmate.cytadex.protocol.common.MVCurrencyAmount;
import com.tranzmate.cytadex.protocol.common.MVLatLon;
import com.tranzmate.cytadex.protocol.common.MVLinkedText;
import com.tranzmate.cytadex.protocol.common.MVLinkedTextLink;
import com.tranzmate.cytadex.protocol.payments.MVInputField;
import com.tranzmate.cytadex.protocol.payments.MVInputFieldValue;
import com.tranzmate.cytadex.protocol.ptb.activations.MVWifiScanResult;

import android.location.Location;
import android.net.Uri;
import android.net.wifi.ScanResult;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Currency;

import utils.ValuePair;

/**
 * Converts between the server protocol's amounts and coordinates and the app's models. The protocol
 * sends an amount as a whole number of the currency's minor units (cents for USD, none for JPY).
 */
public final class CurrencyConverter {

    private CurrencyConverter() {
    }

    /** The amount, or null when none is given. */
    public static CurrencyAmount toCurrencyAmount(MVCurrencyAmount amount) {
        if (amount == null) {
            return null;
        }
        return new CurrencyAmount(amount.currencyCode, BigDecimal.valueOf(amount.amount, fractionDigits(amount.currencyCode)));
    }

    /** The amount in the currency's minor units; a finer fraction than the currency has is an error. */
    @NonNull
    public static MVCurrencyAmount toMVCurrencyAmount(@NonNull CurrencyAmount amount) {
        long minorUnits = amount.amount.movePointRight(fractionDigits(amount.currencyCode)).longValueExact();
        return new MVCurrencyAmount(amount.currencyCode, minorUnits);
    }

    @NonNull
    public static MVLatLon toMVLatLon(@NonNull LatLonE6 latLon) {
        return new MVLatLon(latLon.latitudeE6, latLon.longitudeE6);
    }

    /** A device location as the TOD requests send it, in microdegrees. */
    @NonNull
    public static MVLatLon convertLocation(@NonNull Location location) {
        return new MVLatLon((int) Math.round(location.getLatitude() * 1e6), (int) Math.round(location.getLongitude() * 1e6));
    }

    @NonNull
    public static LatLonE6 toLatLon(@NonNull MVLatLon latLon) {
        return new LatLonE6(latLon.latitude, latLon.longitude);
    }

    /** The deep link that the server sends as its uri; null for none or for one without a scheme. */
    @Nullable
    public static AppDeepLink decodeDeepLink(@Nullable String link) {
        Uri uri = StringUtils2.isEmpty(link) ? null : Uri.parse(link);
        return uri == null || uri.getScheme() == null ? null : new AppDeepLink(uri);
    }

    /** The deep link as the server takes it: its uri. */
    @NonNull
    public static String encodeDeepLink(@NonNull AppDeepLink deepLink) {
        return deepLink.uri.toString();
    }

    /** A Wi-Fi scan result as the MoT station requests send it. */
    @NonNull
    public static MVWifiScanResult fromScanResult(@NonNull ScanResult scanResult) {
        return new MVWifiScanResult().setBssid(scanResult.BSSID).setSsid(scanResult.SSID)
                .setLevel(scanResult.level).setFrequency(scanResult.frequency);
    }

    /** The text with each of its links as a pair of the linked words and the link's action. */
    @NonNull
    public static LinkedText toLinkedText(@NonNull MVLinkedText linkedText) {
        List<ValuePair<String, String>> links = new ArrayList<>();
        if (linkedText.isSetLinks()) {
            for (MVLinkedTextLink link : linkedText.links) {
                links.add(new ValuePair<>(link.text, link.action));
            }
        }
        return new LinkedText(linkedText.text, links);
    }

    /** A field that the server asks to be filled, labelled with its title. */
    @NonNull
    public static InputField toInputField(@NonNull MVInputField field) {
        return new InputField(field.title, field.id);
    }

    /** The value entered in a field, under the field's id. */
    @NonNull
    public static MVInputFieldValue fromInputFieldValue(@NonNull InputFieldValue value) {
        return new MVInputFieldValue().setId(value.id).setValue(value.value);
    }

    /** The currency's minor-unit digits; none for a code that has no such digits, such as XXX. */
    private static int fractionDigits(@NonNull String currencyCode) {
        return Math.max(0, Currency.getInstance(currencyCode).getDefaultFractionDigits());
    }
}
