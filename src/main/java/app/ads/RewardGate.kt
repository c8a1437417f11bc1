/*
 * Single read-only Boolean, isAvailable, that each implementation must supply.
 */
package app.ads

public interface RewardGate {
    public val isAvailable: Boolean
}
