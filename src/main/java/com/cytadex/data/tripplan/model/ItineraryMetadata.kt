package com.cytadex.data.tripplan.model

/**
 * Where an itinerary stands in its trip plan: the section that holds it, the key that groups it with
 * like itineraries (none when [groupType] is NO_GROUPING) and the server's route id.
 */
data class ItineraryMetadata(
    val sectionId: String,
    val groupKey: String?,
    val groupType: GroupType,
    val routeId: String?
) {
    enum class GroupType { GROUP_KEY, NO_GROUPING }
}
