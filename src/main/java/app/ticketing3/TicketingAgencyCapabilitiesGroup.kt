/*
 * Holds a named, labelled group of capability UI configs and exposes them as a read-only List.
 */
package app.ticketing3

class TicketingAgencyCapabilitiesGroup(
    val name: String?,
    val label: String?,
    val description: String?,
    items: ArrayList<TicketingAgencyCapabilitiesUiConfig>
) {

    val items: List<TicketingAgencyCapabilitiesUiConfig> = items

}
