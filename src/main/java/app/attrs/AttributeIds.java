/*
 * Holds fixed integer identifiers for style attributes as named constants, so code can refer to
 * them by name instead of raw values; most of them concern fonts and how a font is loaded.
 */
package app.attrs;

public final class AttributeIds {
    public static final int alpha = 2130968666;
    public static final int drawerLayoutStyle = 2130969339;
    public static final int elevation = 2130969352;
    public static final int font = 2130969485;
    /**
     * The six fontProvider constants sit together, and each names one setting of a provider-backed
     * font request.
     */
    public static final int fontProviderAuthority = 2130969487;
    public static final int fontProviderCerts = 2130969488;
    public static final int fontProviderFetchStrategy = 2130969490;
    public static final int fontProviderFetchTimeout = 2130969491;
    public static final int fontProviderPackage = 2130969492;
    public static final int fontProviderQuery = 2130969493;
    public static final int fontStyle = 2130969495;
    public static final int fontVariationSettings = 2130969496;
    public static final int fontWeight = 2130969497;
    public static final int ttcIndex = 2130970687;
}
