package app.tasks2

import com.cytadex.data.auth.model.AuthenticationToken

/**
 * Represents an authentication token with issuance and expiration timestamps.
 *
 * @param authToken The authentication token.
 * @param issuedAtTimestamp The timestamp at which the auth token was issued.
 * @param expirationTimestamp The timestamp at which the authentication token expires.
 */
class NetworkTokenTimestamps(
    val authToken: AuthenticationToken,
    val issuedAtTimestamp: Long,
    val expirationTimestamp: Long
) {

    /**
     * Equality covers all three fields, so the same token with a refreshed issuance or expiration
     * timestamp counts as a different instance.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NetworkTokenTimestamps) return false

        if (authToken != other.authToken) return false
        if (issuedAtTimestamp != other.issuedAtTimestamp) return false
        if (expirationTimestamp != other.expirationTimestamp) return false

        return true
    }

    /**
     * Kept in step with equals: folds the same three fields with the usual 31 multiplier.
     */
    override fun hashCode(): Int {
        var result = authToken.hashCode()
        result = 31 * result + issuedAtTimestamp.hashCode()
        result = 31 * result + expirationTimestamp.hashCode()
        return result
    }

    override fun toString(): String {
        return "NetworkTokenTimestamps(" +
                "authToken=$authToken, " +
                "issuedAtTimestamp=$issuedAtTimestamp, " +
                "expirationTimestamp=$expirationTimestamp" +
                ")"
    }
}
