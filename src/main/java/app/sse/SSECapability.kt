/*
 * A singleton Ktor client-engine capability key that carries no configuration value; it equals any
 * SSECapability and has a fixed hash and name.
 */
package app.sse

import io.ktor.client.engine.HttpClientEngineCapability

object SSECapability : HttpClientEngineCapability<Unit> {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return other is SSECapability
    }

    override fun hashCode(): Int {
        return -177755299
    }

    override fun toString(): String {
        return "SSECapability"
    }
}
