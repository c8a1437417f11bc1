/*
 * Turns Bluetooth LE advertisements into a shared stream of parsed beacons while a subscriber is
 * present. observeBeacons builds a callback flow that registers an adapter-state receiver, starts
 * a low-power scan filtered to one manufacturer prefix, and feeds raw results through a channel;
 * ScanResultFlow then maps them to Beacon values with BeaconParser. startScanning is called at
 * start, on adapter STATE_ON, and from the retry action of a missing-permission warning. Each call
 * either scans or records which permissions are missing in the shared WarningManager. When the
 * last subscriber leaves, awaitClose unregisters the receiver, stops the scan and drops the
 * permission warning.
 */
package com.zalririx.sdk.internal

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.bluetooth.le.ScanCallback
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter

import com.zalririx.sdk.api.services.tracking.JourneyTracking
import com.zalririx.sdk.api.utils.BluetoothPermissionChecker

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.shareIn

internal class BeaconScanFlow {

    private val context: Context
    private val externalScope: CoroutineScope
    private val bluetoothPermissionChecker: BluetoothPermissionChecker
    private val warningManager: WarningManager

    /**
     * A scanner is looked up fresh on every start and stop; a null adapter or any exception from
     * the service lookup yields null, so those calls do nothing.
     */
    private fun createLeScanner(context: Context): BluetoothLeScanner? = try {
        (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter?.bluetoothLeScanner
    } catch (e: Exception) {
        null
    }

    constructor(
        context: Context,
        externalScope: CoroutineScope,
        bluetoothPermissionChecker: BluetoothPermissionChecker,
        warningManager: WarningManager
    ) {
        this.context = context
        this.externalScope = externalScope
        this.bluetoothPermissionChecker = bluetoothPermissionChecker
        this.warningManager = warningManager
    }

    /**
     * Each call builds its own shared flow and its own scan, so callers that want to share one
     * scan must reuse the returned instance; WhileSubscribed starts scanning on the first
     * subscriber and ends it after the last, and replay 0 means late subscribers see only new
     * beacons.
     */
    fun observeBeacons(): SharedFlow<Beacon> {
        return ScanResultFlow(callbackFlow<ScanResult> {
            val scanResultCallback = ScanResultCallback(this)
            val broadcastReceiver = BluetoothStateReceiver(scanResultCallback)

            // The Bluetooth-disabled warning reflects the adapter state at subscription; later
            // changes are tracked by the receiver.
            if (bluetoothPermissionChecker.isBluetoothEnabled()) {
                warningManager.removeWarnings(setOf(JourneyTracking.Warning.BluetoothDisabled))
            } else {
                warningManager.addWarnings(setOf(JourneyTracking.Warning.BluetoothDisabled))
            }

            // The receiver is registered before the first scan attempt, so an adapter that turns
            // on afterwards still triggers startScanning.
            context.registerReceiver(broadcastReceiver, IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED))
            startScanning(scanResultCallback)

            awaitClose {
                context.unregisterReceiver(broadcastReceiver)
                // The permission warning holds a retry lambda bound to this callback, so it is
                // removed here rather than left pointing at a closed channel.
                stopScanning(scanResultCallback)
                (warningManager.currentWarnings().find { it is JourneyTracking.Warning.BluetoothMissingPermissions } as? JourneyTracking.Warning.BluetoothMissingPermissions)
                    ?.let { warningManager.removeWarnings(setOf(it)) }
            }
        }).shareIn(externalScope, SharingStarted.WhileSubscribed(), replay = 0)
    }

    /**
     * Reads the existing permission warning first, so the warning set is only changed when the
     * missing set actually differs.
     */
    private fun startScanning(scanResultCallback: ScanResultCallback) {
        val existingWarning = warningManager.currentWarnings().find { it is JourneyTracking.Warning.BluetoothMissingPermissions } as? JourneyTracking.Warning.BluetoothMissingPermissions

        val missingPermissions = bluetoothPermissionChecker.missingPermissions()

        // With every permission granted, any stale warning is cleared before the scan starts.
        if (missingPermissions.isEmpty()) {
            existingWarning?.let { warningManager.removeWarnings(setOf(it)) }
            val scanSettings = ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                .build()

            // Apple manufacturer data starting with the iBeacon prefix 0x02 0x15
            val scanFilter = ScanFilter.Builder().setManufacturerData(APPLE, byteArrayOf(0x02, 0x15)).build()
            // The single filter passes only advertisements whose manufacturer data for APPLE
            // begins with the two prefix bytes.
            createLeScanner(context)?.startScan(listOf(scanFilter), scanSettings, scanResultCallback)
        } else {
            // A first failure adds a warning whose action retries this same method with the same
            // callback.
            if (existingWarning == null) {
                warningManager.addWarnings(
                    setOf(JourneyTracking.Warning.BluetoothMissingPermissions(
                        missingPermissions,
                        { startScanning(scanResultCallback) }
                    ))
                )
            } else if (existingWarning.permissions != missingPermissions) {
                warningManager.removeWarnings(setOf(existingWarning))
                warningManager.addWarnings(
                    setOf(JourneyTracking.Warning.BluetoothMissingPermissions(
                        missingPermissions,
                        { startScanning(scanResultCallback) }
                    ))
                )
            }
            // Stops any scan started by an earlier call, so a scan begun before permissions were
            // lost does not keep running.
            stopScanning(scanResultCallback)
        }
    }

    private fun stopScanning(scanResultCallback: ScanResultCallback) {
        createLeScanner(context)?.stopScan(scanResultCallback)
    }

    /**
     * Filters incoming [ScanResult]s for the beacon messages, and produces [Beacon] payloads.
     */
    private inner class ScanResultFlow(private val upstream: Flow<ScanResult>) : Flow<Beacon> {
        /**
         * Wraps the downstream collector so each raw result is parsed before it is passed on.
         */
        override suspend fun collect(collector: FlowCollector<Beacon>) {
            upstream.collect(BeaconEmitter(collector))
        }

        private inner class BeaconEmitter(private val collector: FlowCollector<Beacon>) : FlowCollector<ScanResult> {
            override suspend fun emit(scanResult: ScanResult) {
                // Results that BeaconParser returns as null are dropped silently.
                BeaconParser.parse(scanResult)?.let { collector.emit(it) }
            }
        }
    }

    private inner class BluetoothStateReceiver(private val scanResultCallback: ScanResultCallback) :
        BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action != BluetoothAdapter.ACTION_STATE_CHANGED) {
                return
            }
            // The ERROR default means an intent without the extra matches neither branch;
            // transitional states such as turning on or off are also ignored.
            val bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
            when (bluetoothState) {
                BluetoothAdapter.STATE_ON -> {
                    // Restarting goes through startScanning, so permissions are checked again
                    // before the scan resumes.
                    startScanning(scanResultCallback)
                    warningManager.removeWarnings(setOf(JourneyTracking.Warning.BluetoothDisabled))
                }
                BluetoothAdapter.STATE_OFF -> {
                    stopScanning(scanResultCallback)
                    warningManager.addWarnings(setOf(JourneyTracking.Warning.BluetoothDisabled))
                }
            }
        }
    }

    /**
     * Not an inner class; it only needs the producer channel of the callback flow.
     */
    private class ScanResultCallback(private val channel: ProducerScope<ScanResult>) : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            super.onScanResult(callbackType, result)
            // trySend never suspends on the scanner's callback thread; a result is dropped if the
            // channel is full or already closed.
            channel.trySend(result)
        }
    }

    companion object {

        /**
         * Company identifier used as the manufacturer-data key in the scan filter.
         */
        private const val APPLE: Int = 0x004C
    }
}
