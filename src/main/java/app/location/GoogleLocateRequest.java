/*
 * Builds the JSON body for a geolocation lookup from what the device can observe: the carrier
 * name, the home country and network codes, visible cell towers and Wi-Fi scan results, with
 * considerIp always set. buildRequestBody runs each source in its own try block, so a missing
 * permission, an absent service or an error in one source is logged and the others still
 * contribute. The static helpers write straight into the shared request object, and appendToArray
 * creates the cellTowers and wifiAccessPoints arrays on first use. The connection also gets a 3
 * second connect timeout after the base configuration runs.
 */
package app.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import com.cytadex.location.LocationPermissionHelper;
import com.cytadex.commons.utils.StringUtils2;
import utils.VersionUtils;

import collections.CollectionUtils;

import logging.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleLocateRequest extends ApiRequest<GoogleLocateRequest, GoogleLocateResponse> {

    /**
     * Passes the endpoint, cache flag and response class straight to the base request; nothing is
     * added here.
     */
    public GoogleLocateRequest(Context context, Uri uri, boolean useCache, Class<GoogleLocateResponse> responseClass) {
        super(context, uri, useCache, responseClass);
    }

    @Override
    public final void configureConnection(@NonNull HttpURLConnection connection) throws IOException {
        super.configureConnection(connection);

        // The connect timeout is in milliseconds and is set after the base configuration, so it
        // overrides any connect timeout applied there.
        connection.setConnectTimeout(3000);
    }

    @Override
    public final JSONObject buildRequestBody() throws JSONException {
        // All system services below are fetched from the application context, not from the context
        // the request holds.
        Context appContext = context.getApplicationContext();

        JSONObject request = new JSONObject();
        // Asks the service to also use the caller's IP address when resolving the position.
        request.put("considerIp", true);
        try {
            TelephonyManager manager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                // The radio type is read but not added to the request.
                manager.getNetworkType();
            }
        } catch (Exception e) {
            Logger.warn("GoogleLocateApiRequest", e, "Failed to add mobile radio type information");
        }
        // Each source sits in its own try block, so a failure here leaves whatever earlier sources
        // already wrote in the request and still lets the later ones run.
        try {
            addCarrierInfo(appContext, request);
        } catch (Exception e) {
            Logger.warn("GoogleLocateApiRequest", e, "Failed to add network operator information");
        }
        try {
            addCellTowers(appContext, request);
        } catch (Exception e) {
            Logger.warn("GoogleLocateApiRequest", e, "Failed to add cell information");
        }
        try {
            addWifiAccessPoints(appContext, request);
        } catch (Exception e) {
            Logger.warn("GoogleLocateApiRequest", e, "Failed to add wifi access points information");
        }
        return request;
    }

    /**
     * Adds the carrier name and home network codes when the telephony service exists; absent or
     * empty values are left out of the request.
     */
    public static void addCarrierInfo(@NonNull Context context, @NonNull JSONObject request) throws JSONException {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return;
        }

        // Carrier
        String carrier = manager.getNetworkOperatorName();
        if (!StringUtils2.isEmpty(carrier)) {
            request.put("carrier", carrier);
        }

        // Home Mobile Country Code, Home Mobile Network Code
        String networkOperator = manager.getNetworkOperator();
        if (!StringUtils2.isEmpty(networkOperator)) {
            // The operator string is the three-digit country code followed by the network code, so
            // "310260" gives 310 and 260. Parsing to int drops leading zeros, so a network code of
            // "01" is sent as 1.
            int mcc = Integer.parseInt(networkOperator.substring(0, 3));
            int mnc = Integer.parseInt(networkOperator.substring(3));
            request.put("homeMobileCountryCode", mcc);
            request.put("homeMobileNetworkCode", mnc);
        }
    }

    /**
     * Adds one cellTowers entry per visible CDMA, GSM, WCDMA or LTE cell whose identity fields are
     * all known. It returns early below API 17, without cell-info permission, or without a
     * telephony service.
     */
    @SuppressLint("MissingPermission")
    public static void addCellTowers(@NonNull Context context, @NonNull JSONObject request) throws JSONException {

        // getAllCellInfo() returns a list of the observed cell information, including neighboring cells.
        // Can be null if not implemented.
        // An empty list means there are no visible cells.
        if (!VersionUtils.isAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {// 17
            return;
        }

        if (!LocationPermissionHelper.hasCellInfoPermission(context)) {
            return;
        }

        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) {
            return;
        }

        List<CellInfo> cellInfoList = manager.getAllCellInfo();
        Logger.debug("GoogleLocateApiRequest", "addCellInfo: size=%d", cellInfoList.size());

        // An empty list means no visible cells, so nothing is added and no cellTowers key is
        // created.
        if (CollectionUtils.isEmpty(cellInfoList)) {
            return;
        }

        for (CellInfo info : cellInfoList) {
            JSONObject cellJson = null;

            if (VersionUtils.isAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {//17
                // Checking 17 makes sure that the following versions on down have these classes.
                // So when adding against the object, double check they are available on that API version.
                if (info instanceof CellInfoCdma) {
                    CellInfoCdma cdmaInfo = (CellInfoCdma) info;
                    CellIdentityCdma cdmaIdentity = cdmaInfo.getCellIdentity();
                    CellSignalStrengthCdma signalStrength = cdmaInfo.getCellSignalStrength();

                    int basestationId = cdmaIdentity.getBasestationId();
                    int networkId = cdmaIdentity.getNetworkId();
                    int systemId = cdmaIdentity.getSystemId();
                    int dbm = signalStrength.getDbm();

                    // Android reports an unavailable identity field as Integer.MAX_VALUE, so a
                    // cell missing any of the three ids is skipped. CDMA ids are mapped onto the
                    // GSM-style keys: base station to cellId, network id to locationAreaCode and
                    // system id to mobileNetworkCode, and no country code is sent.
                    if (basestationId != Integer.MAX_VALUE && networkId != Integer.MAX_VALUE && systemId != Integer.MAX_VALUE) {
                        cellJson = new JSONObject();
                        cellJson.put("cellId", basestationId);
                        cellJson.put("locationAreaCode", networkId);
                        cellJson.put("mobileNetworkCode", systemId);
                        cellJson.put("signalStrength", dbm);
                    }
                } else if (info instanceof CellInfoGsm) {
                    CellInfoGsm gsmInfo = (CellInfoGsm) info;
                    CellIdentityGsm gsmIdentity = gsmInfo.getCellIdentity();
                    CellSignalStrengthGsm signalStrength = gsmInfo.getCellSignalStrength();

                    int cid = gsmIdentity.getCid();
                    int lac = gsmIdentity.getLac();
                    int mcc = gsmIdentity.getMcc();
                    int mnc = gsmIdentity.getMnc();
                    int dbm = signalStrength.getDbm();
                    // Integer.MAX_VALUE marks timing advance as unknown; it is read only from API
                    // 26 up and sent only when the device reports a real value.
                    int timingAdvance = Integer.MAX_VALUE;
                    if (VersionUtils.isAtLeast(Build.VERSION_CODES.O)) {//26
                        timingAdvance = signalStrength.getTimingAdvance();
                    }

                    if (cid != Integer.MAX_VALUE && lac != Integer.MAX_VALUE && mcc != Integer.MAX_VALUE && mnc != Integer.MAX_VALUE) {
                        cellJson = new JSONObject();
                        cellJson.put("cellId", cid);
                        cellJson.put("locationAreaCode", lac);
                        cellJson.put("mobileCountryCode", mcc);
                        cellJson.put("mobileNetworkCode", mnc);
                        cellJson.put("signalStrength", dbm);
                        if (timingAdvance != Integer.MAX_VALUE) {
                            cellJson.put("timingAdvance", timingAdvance);
                        }
                    }
                } else if (VersionUtils.isAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR2) && info instanceof CellInfoWcdma) {//18
                    CellInfoWcdma wcdmaInfo = (CellInfoWcdma) info;
                    CellIdentityWcdma wcdmaIdentity = wcdmaInfo.getCellIdentity();
                    CellSignalStrengthWcdma signalStrength = wcdmaInfo.getCellSignalStrength();

                    int cid = wcdmaIdentity.getCid();
                    int lac = wcdmaIdentity.getLac();
                    int mcc = wcdmaIdentity.getMcc();
                    int mnc = wcdmaIdentity.getMnc();
                    int dbm = signalStrength.getDbm();

                    if (cid != Integer.MAX_VALUE && lac != Integer.MAX_VALUE && mcc != Integer.MAX_VALUE && mnc != Integer.MAX_VALUE) {
                        cellJson = new JSONObject();
                        cellJson.put("cellId", cid);
                        cellJson.put("locationAreaCode", lac);
                        cellJson.put("mobileCountryCode", mcc);
                        cellJson.put("mobileNetworkCode", mnc);
                        cellJson.put("signalStrength", dbm);
                    }
                } else if (info instanceof CellInfoLte) {
                    CellInfoLte lteInfo = (CellInfoLte) info;
                    CellIdentityLte lteIdentity = lteInfo.getCellIdentity();
                    CellSignalStrengthLte signalStrength = lteInfo.getCellSignalStrength();

                    int ci = lteIdentity.getCi();
                    int mcc = lteIdentity.getMcc();
                    int mnc = lteIdentity.getMnc();
                    int dbm = signalStrength.getDbm();
                    int timingAdvance = Integer.MAX_VALUE;
                    if (VersionUtils.isAtLeast(Build.VERSION_CODES.O)) {//26
                        timingAdvance = signalStrength.getTimingAdvance();
                    }

                    if (ci != Integer.MAX_VALUE && mcc != Integer.MAX_VALUE && mnc != Integer.MAX_VALUE) {
                        cellJson = new JSONObject();
                        cellJson.put("cellId", ci);
                        cellJson.put("mobileCountryCode", mcc);
                        cellJson.put("mobileNetworkCode", mnc);
                        cellJson.put("signalStrength", dbm);
                        if (timingAdvance != Integer.MAX_VALUE) {
                            cellJson.put("timingAdvance", timingAdvance);
                        }
                    }
                }
            }

            // cellJson stays null for other cell types and for cells with an unknown id, and such
            // cells add nothing.
            if (cellJson != null) {
                // Towers are always stored in an array, even when there is only one.
                appendToArray(request, "cellTowers", cellJson);
            }
        }
    }

    /**
     * Adds one wifiAccessPoints entry per scan result, holding its BSSID, its signal level in dBm
     * and its age. This happens only when the app holds scan permission and the Wi-Fi service
     * exists.
     */
    public static void addWifiAccessPoints(@NonNull Context context, @NonNull JSONObject request) throws JSONException {
        if (!LocationPermissionHelper.hasWifiScanPermission(context)) {
            return;
        }

        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (manager == null) {
            return;
        }

        List<ScanResult> results = manager.getScanResults();
        Logger.debug("GoogleLocateApiRequest", "addWifiAccessPoints: size=%d", results.size());

        if (CollectionUtils.isEmpty(results)) {
            return;
        }

        for (final ScanResult result : results) {
            // The age stays 0 below API 17, where the result timestamp is not used.
            long age = 0;
            if (VersionUtils.isAtLeast(Build.VERSION_CODES.JELLY_BEAN_MR1)) {//17
                // ScanResult.timestamp counts microseconds since boot while elapsedRealtime counts
                // milliseconds, so the timestamp is converted first: a scan at 5,000,000 µs seen
                // at 8,000 ms elapsed gives an age of 3,000 ms.
                age = SystemClock.elapsedRealtime() - TimeUnit.MICROSECONDS.toMillis(result.timestamp);
            }

            JSONObject wifiJson = new JSONObject();
            wifiJson.put("macAddress", result.BSSID);
            wifiJson.put("signalStrength", result.level);
            wifiJson.put("age", age);

            appendToArray(request, "wifiAccessPoints", wifiJson);
        }
    }

    /**
     * Reuses the array already stored under key, or creates and stores a new one on the first
     * call, so later calls append to the same array.
     */
    private static void appendToArray(@NonNull JSONObject request, @NonNull String key, @NonNull JSONObject value) throws JSONException {
        JSONArray array = request.optJSONArray(key);
        if (array == null) {
            array = new JSONArray();
            request.put(key, array);
        }
        array.put(value);
    }

}
