package com.cytadex.data.user

import com.cytadex.commons.geo.LatLonE6
import com.cytadex.data.gtfs.metrorevision.MetroRevisionInfo
import com.cytadex.data.gtfs.metrorevision.MetroRevisionInfoRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import model.LocationInfo

/* The user and metro revision repositories that the view model tests share. */

/** A user repository whose user stands in metro [metroId]; nothing else of it is used. */
fun userIn(metroId: String): UserRepository = object : UserRepository {
    override val user = MutableStateFlow<LocationInfo?>(LocationInfo("key", "token", 0, metroId, "1", metroId, 0L))
    override suspend fun changeMetro(metroId: String) = error("not used")
    override suspend fun updateUserPercentageBucket(userPercentageBucket: Int) = error("not used")
    override suspend fun createAppUser(metroId: String) = error("not used")
    override suspend fun createAppUser(location: LatLonE6) = error("not used")
}

/** Every metro at revision [revision]; no revision is updated. */
fun revisionsAt(revision: String): MetroRevisionInfoRepository = object : MetroRevisionInfoRepository {
    override fun getMetroRevisionInfo(metroId: String) = flowOf(MetroRevisionInfo(metroId, revision))
    override suspend fun updateMetroRevision(metroId: String, metroRevision: String) = error("not used")
}
