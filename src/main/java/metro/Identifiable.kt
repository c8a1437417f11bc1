/*
 * Common contract for any model that exposes a string id.
 */
package metro

interface Identifiable {
    val id: String
}
