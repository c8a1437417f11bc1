package app.ticketing3

import com.cytadex.core.model.image.ResourceImage

/**
 * A factory object that knows how to create a [TicketingAgencyCapabilityUi] object with a given
 * UI config or using a resource text, subtitle and a drawable
 */
internal object TicketingAgencyCapabilityUiFactory {

    fun create(
        uiConfig: TicketingAgencyCapabilitiesUiConfig?,
        drawable: ResourceImage?,
        text: String?,
        subtitle: String?
    ): TicketingAgencyCapabilityUi {
        // A non-null uiConfig wins outright: its null image, title or subtitle stays null and is
        // never filled from the other arguments.
        return if (uiConfig != null) {
            TicketingAgencyCapabilityUi(uiConfig.image, uiConfig.title, uiConfig.subtitle)
        } else {
            TicketingAgencyCapabilityUi(drawable, text, subtitle)
        }
    }

}
