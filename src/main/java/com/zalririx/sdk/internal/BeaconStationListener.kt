package com.zalririx.sdk.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** The SDK's BLE station listener over the beacons heard ([BeaconStationListener]). */
internal fun BleStationListener(
    beacons: Flow<Beacon>,
    stationHttpAdapter: StationHttpAdapter,
    foregroundChecker: ForegroundChecker,
    wallClock: WallClock,
    sdkScope: CoroutineScope,
    dispatcherProvider: DispatcherProvider2
): BleStationListener = BeaconStationListener(beacons, stationHttpAdapter, foregroundChecker, wallClock, sdkScope, dispatcherProvider)

/**
 * While listening and in the foreground, looks up the station of each beacon heard and reports it to
 * its listeners as [BeaconStations]. A beacon's major number names its station: it is searched for
 * among the stations (with the user's additional communities); the first commit names no lookup, so
 * this rule is this build's. A failed or empty search reports nothing.
 */
internal class BeaconStationListener(
    private val beacons: Flow<Beacon>,
    private val stationHttpAdapter: StationHttpAdapter,
    private val foregroundChecker: ForegroundChecker,
    private val wallClock: WallClock,
    private val sdkScope: CoroutineScope,
    private val dispatcherProvider: DispatcherProvider2
) : BleStationListener, AdditionalCommunitiesListener {
    private val listeners = mutableListOf<StationUpdateListener>()
    private var communityFilter = AdditionalCommunityFlag()
    private var job: Job? = null

    @Synchronized
    override fun startListening() {
        if (job != null) return
        job = sdkScope.launch(dispatcherProvider.ioDispatcher) {
            beacons.collect { beacon -> if (foregroundChecker.isInForeground()) lookUp(beacon) }
        }
    }

    @Synchronized
    override fun stopListening() {
        job?.cancel()
        job = null
    }

    @Synchronized
    override fun addListener(listener: StationUpdateListener) {
        listeners += listener
    }

    override fun onAdditionalCommunityIdsChanged(additionalCommunityIds: List<String>) {
        communityFilter = AdditionalCommunityFlag(additionalCommunityIds.isNotEmpty())
    }

    private suspend fun lookUp(beacon: Beacon) {
        val result = stationHttpAdapter.searchStations(beacon.major().toString(), 0, 1, communityFilter)
        if (result is ApiResult.Success && result.value.isNotEmpty()) {
            val stations = BeaconStations(wallClock.now(), result.value, beacon)
            synchronized(this) { listeners.toList() }.forEach { it.onBeaconStations(stations) }
        }
    }
}
