/*
 * Adds a string id to the metro language information that every transit entity carries.
 */
package metro

interface TransitEntity : MetroLanguageInfo {
    val id: String
}
