/*
 * Integer IDs of attribute resources, one constant for each attribute name.
 */
package app.res.ids;

/**
 * Build-time attribute constants.
 */
public final class AttrIds {
    /**
     * Each value must equal the ID in the app's generated resource table. These are compile-time
     * constants, which Java inlines into callers, so changing one requires recompiling every class
     * that reads it.
     */
    public static final int queryPatterns = 0x7f040670;

    public static final int ttcIndex = 0x7f04083f;

    public static final int shortcutMatchRequired = 0x7f0406c9;

    public static final int nestedScrollViewStyle = 0x7f0405ea;

    public static final int fontProviderQuery = 0x7f040395;

    public static final int fontStyle = 0x7f040397;

    public static final int fontVariationSettings = 0x7f040398;

    public static final int fontWeight = 0x7f040399;

    public static final int font = 0x7f04038d;

    public static final int fontProviderAuthority = 0x7f04038f;

    public static final int fontProviderCerts = 0x7f040390;

    public static final int fontProviderFallbackQuery = 0x7f040391;

    public static final int fontProviderFetchStrategy = 0x7f040392;

    public static final int fontProviderFetchTimeout = 0x7f040393;

    public static final int fontProviderPackage = 0x7f040394;

    public static final int fontProviderSystemFontFamily = 0x7f040396;

    public static final int alpha = 0x7f04005a;

    public static final int lStar = 0x7f040446;

}
