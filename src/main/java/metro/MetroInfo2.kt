/*
 * Shared contract exposing a metro's identifier and its revision string.
 */
package metro

public interface MetroInfo2 {

    public val metroId: String

    public val metroRevision: String
}
