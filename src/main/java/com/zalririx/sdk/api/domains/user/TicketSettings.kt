package com.zalririx.sdk.api.domains.user

import kotlinx.serialization.Serializable

/**
 * [TicketSettings] hold a travel class and an optional fare type display name.
 */
@Serializable
public open class TicketSettings private constructor(
    @get:JvmName("classLevel") public val classLevel: ClassLevel,
    @get:JvmName("fareTypeDisplayName") public val fareTypeDisplayName: String?
) {
    /**
     * create always leaves fareTypeDisplayName null, so a non-null value comes only from
     * deserialization.
     */
    public companion object {
        /**
         * Create ticket settings with a [classLevel] and no fare type display name.
         */
        @JvmStatic
        public fun create(classLevel: ClassLevel): TicketSettings =
            TicketSettings(classLevel, null)
    }

    /**
     * Any TicketSettings, including a subclass instance, is equal when both fields match.
     */
    override fun equals(other: Any?): Boolean =
        (this === other) ||
                (other is TicketSettings
                        && this.classLevel == other.classLevel
                        && this.fareTypeDisplayName == other.fareTypeDisplayName)

    /**
     * A null display name contributes 0.
     */
    override fun hashCode(): Int =
        this.classLevel.hashCode() * 31 + (this.fareTypeDisplayName?.hashCode() ?: 0)
}
