/*
 * Value type that pairs a ticketing agency capability with an optional image, title and subtitle.
 * Equality, hash and text form all cover all four fields.
 */
package app.ticketing3

import com.cytadex.core.model.image.Image
import com.cytadex.payment.configuration.TicketingAgencyCapability

class TicketingAgencyCapabilitiesUiConfig(
    val capability: TicketingAgencyCapability,
    val image: Image?,
    val title: String?,
    val subtitle: String?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketingAgencyCapabilitiesUiConfig) return false

        // The capability is compared with its own equals; the nullable fields count as equal when
        // both are null.
        if (capability != other.capability) return false
        if (image != other.image) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false

        return true
    }

    /**
     * Each field's hash is folded in with factor 31, and a null field adds 0, so objects that are
     * equal by equals get equal hashes.
     */
    override fun hashCode(): Int {
        var result = capability.hashCode()
        result = 31 * result + (image?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TicketingAgencyCapabilitiesUiConfig(capability=$capability, image=$image, title=$title, subtitle=$subtitle)"
    }

}
