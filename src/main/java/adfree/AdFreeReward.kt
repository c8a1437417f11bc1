/*
 * Holds when a reward was granted and its type; equality and the hash both use exactly those two
 * values.
 */
package adfree

import com.cytadex.app.ads.reward.AdReward
import hashing.HashCodes

/**
 * Describes a user ad-free reward.
 */
class AdFreeReward(timestamp: Long, type: String) : AdReward(timestamp) {

    val rewardType: String = type

    /**
     * True only for the exact, case-sensitive type "ad_free"; any other type leaves it false.
     */
    val isAdFree = "ad_free" == type

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdFreeReward) return false
        return (timestamp == other.timestamp) &&
                (rewardType == other.rewardType)
    }

    override fun hashCode(): Int {
        return HashCodes.combine(
            HashCodes.hashLong(timestamp),
            HashCodes.hashString(rewardType))
    }
}
