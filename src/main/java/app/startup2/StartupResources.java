/*
 * Resource id of the string that AppInitializer compares Bundle values against.
 */
package app.startup2;

public final class StartupResources {
    public static final int androidx_startup = 2131886222;
}
