/*
 * Adds a language string to MetroInfo2, and language simply returns metroLanguage.
 */
package metro

public interface MetroLanguageInfo : MetroInfo2 {
    public val metroLanguage: String

    public val language: String get() = metroLanguage
}
