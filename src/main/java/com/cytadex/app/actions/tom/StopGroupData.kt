package com.cytadex.app.actions.tom

import com.cytadex.network.model.ServerId

/** A stop and the lines of a group at it. */
data class StopGroupData(val stopId: ServerId, val lineIds: List<ServerId>)
