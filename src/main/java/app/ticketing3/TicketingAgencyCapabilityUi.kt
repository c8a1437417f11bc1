/*
 * Gives this capability model value semantics over icon, title and subtitle, any of which may be
 * null.
 */
package app.ticketing3

import com.cytadex.core.model.image.Image

/**
 * A ui model that holds the icon, title and subtitle of a ticketing agency capability.
 */
class TicketingAgencyCapabilityUi(val icon: Image?, val title: String?, val subtitle: String?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketingAgencyCapabilityUi) return false

        if (icon != other.icon) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false

        return true
    }

    override fun hashCode(): Int {
        // A null icon starts the hash at 0. Each later field multiplies the running value by 31
        // and then adds its own hash, or 0 when it is null.
        var result = icon?.hashCode() ?: 0
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TicketingAgencyCapabilityUi(icon=$icon, title=$title, subtitle=$subtitle)"
    }


}
