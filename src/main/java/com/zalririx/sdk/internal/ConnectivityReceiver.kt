/*
 * Publishes ConnectivityEvent snapshots built from connectivity and airplane-mode broadcasts to a
 * set of listeners. onEvent adds a listener, replays the last snapshot and registers the receiver
 * when the first listener joins. remove and stop unregister the receiver once no listeners remain.
 * Each broadcast builds a snapshot from the active network, the airplane-mode setting, the first
 * recognised cell type and the operator code, and forwards it only when it differs from the
 * previous one. The listener set is synchronized, while lastEvent is read and written without that
 * lock.
 */
package com.zalririx.sdk.internal

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.provider.Settings
import android.telephony.CellInfoCdma
import android.telephony.CellInfoGsm
import android.telephony.CellInfoLte
import android.telephony.CellInfoWcdma
import android.telephony.TelephonyManager
import androidx.core.content.ContextCompat
import com.zalririx.sdk.internal.domains.ConnectivityEvent
import com.zalririx.sdk.internal.domains.TrackingEventSource
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet

internal class ConnectivityReceiver(private val context: Context, private val serverClock: ServerClock) :
    BroadcastReceiver(),
    ConnectivityState {

    companion object {
        private val TAG = ConnectivityReceiver::class.java.simpleName
    }

    private var lastEvent: ConnectivityEvent? = null
    private val listeners = Collections.synchronizedSet(HashSet<ConnectivityEventListener>())
    override val type = SensorType.CONNECTIVITY

    /**
     * Without fine location permission the result is always unknown; otherwise it is the type of
     * the first CellInfo entry of a known class, and entries of other classes are skipped.
     */
    private fun getRadioAccessTechnology(): ConnectivityEvent.RadioAccessTechnology {
        if (ContextCompat.checkSelfPermission(
                this.context,
                Manifest.permission.ACCESS_FINE_LOCATION,
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return ConnectivityEvent.RadioAccessTechnology.unknown
        }

        // No telephony service or a null cell list both give unknown.
        val cellInfo = getTelephonyManager(context)?.allCellInfo ?: return ConnectivityEvent.RadioAccessTechnology.unknown

        for (info in cellInfo) {
            when (info) {
                is CellInfoGsm -> return ConnectivityEvent.RadioAccessTechnology.rat_2g
                is CellInfoCdma -> return ConnectivityEvent.RadioAccessTechnology.rat_2g
                is CellInfoWcdma -> return ConnectivityEvent.RadioAccessTechnology.rat_3g
                is CellInfoLte -> return ConnectivityEvent.RadioAccessTechnology.rat_4g
                else -> {
                }
            }
        }

        return ConnectivityEvent.RadioAccessTechnology.unknown
    }

    /**
     * Returns none when the service is missing, there is no active network, or it is neither
     * connected nor connecting; otherwise it maps the network type, with any type other than Wi-Fi
     * or mobile reported as other.
     */
    override fun connection(): ConnectivityEvent.Connection {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return ConnectivityEvent.Connection.none

        val activeNetwork = connectivityManager.activeNetworkInfo
        if (activeNetwork == null || !activeNetwork.isConnectedOrConnecting) {
            return ConnectivityEvent.Connection.none
        }

        return when (activeNetwork.type) {
            ConnectivityManager.TYPE_WIFI -> ConnectivityEvent.Connection.wifi
            ConnectivityManager.TYPE_MOBILE -> ConnectivityEvent.Connection.cellular
            else -> ConnectivityEvent.Connection.other
        }
    }

    /**
     * Returns true when the global airplane-mode setting is nonzero; a missing setting reads as 0
     * and gives false.
     */
    override fun isConnected(): Boolean {
        val contentResolver = context.contentResolver
        return Settings.Global.getInt(contentResolver, Settings.Global.AIRPLANE_MODE_ON, 0) != 0
    }

    override fun onReceive(context: Context, intent: Intent) {
        val networkOperator = getTelephonyManager(context)?.networkOperator ?: ""
        // Only a five-character operator code is split, so "31026" becomes "310" and "26"; codes
        // of any other length, or no telephony service, give two empty strings.
        val (mcc, mnc) = if (networkOperator.length == 5) {
            networkOperator.chunked(3)
        } else {
            listOf("", "")
        }
        val data = ConnectivityEvent(
            connection = connection(),
            flightMode = isConnected(),
            radioAccessTechnology = getRadioAccessTechnology(),
            mobileCountryCode = mcc,
            mobileNetworkCode = mnc,
            source = TrackingEventSource.APP,
            timestamp = serverClock.now(),
        )

        // Compared with equals against the previous snapshot; only a differing event is stored and
        // sent to the listeners.
        when (data) {
            lastEvent -> {}
            else -> {
                lastEvent = data
                notifyListeners(data)
            }
        }
    }

    /**
     * Passes this state to the visitor, which subscribes or unsubscribes a listener; an inactive
     * visitor also clears lastEvent, so the next broadcast is forwarded even if unchanged.
     */
    override fun addListener(visitor: ActivityEventListener) {
        visitor.onConnectivity(this)
        if (!visitor.isActive) {
            lastEvent = null
        }
    }

    override fun remove(connectivityEventListener: ConnectivityEventListener) {
        connectivityEventListener.hashCode()
        listeners.size
        synchronized(listeners) {
            // An empty set means the receiver is not registered, so nothing is done.
            if (listeners.isEmpty()) {
                return
            }
            listeners.remove(connectivityEventListener)
            // Removing the last listener unregisters the receiver; IllegalArgumentException from
            // an unregistered receiver is swallowed.
            if (listeners.isEmpty()) {
                lastEvent = null
                try {
                    context.unregisterReceiver(this)
                } catch (e: IllegalArgumentException) {
                }
            }
            return
        }
    }

    override fun onEvent(connectivityEventListener: ConnectivityEventListener) {
        connectivityEventListener.hashCode()
        // The new listener gets the last snapshot at once, before it is added to the set.
        lastEvent?.let { connectivityEventListener.onEvent(it) }

        synchronized(listeners) {
            listeners.add(connectivityEventListener)
            // Registration happens only when the set grows to one, so adding the same listener
            // twice does not register twice; both filters deliver to this one receiver.
            if (listeners.size == 1) {
                context.registerReceiver(this, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
                context.registerReceiver(this, IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED))
            }
        }
    }

    /**
     * Drops every listener at once and unregisters, ignoring the error raised when the receiver is
     * not registered.
     */
    override fun stop() {
        synchronized(listeners) {
            listeners.clear()
        }
        lastEvent = null
        try {
            context.unregisterReceiver(this)
        } catch (e: IllegalArgumentException) {
        }
    }

    private fun notifyListeners(data: ConnectivityEvent) {
        // Iterates over a copy, so listeners can add or remove themselves while being notified.
        for (i in ArrayList(listeners)) {
            i.onEvent(data)
        }
    }

    /**
     * Returns null rather than throwing when the service is absent or of another type.
     */
    private fun getTelephonyManager(context: Context): TelephonyManager? =
        context.getSystemService(Context.TELEPHONY_SERVICE)?.takeIf { it is TelephonyManager } as TelephonyManager?
}
