/*
 * Reads drawable XML attributes: each reader first asks the parser whether the android-namespace
 * attribute is present and returns a default if it is absent, then takes the value from a
 * TypedArray built by obtainStyledAttributes. Colors are read either as literal ints or inflated
 * from color resource XML, and failures collapse to null or to an empty ComplexColor.
 */
package app.theme3;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.TypedValue;

import org.xmlpull.v1.XmlPullParser;

public final class AttributeUtils {

    /**
     * Returns attrRes itself, not its resolved value, when the theme maps it to a resource id; an
     * unset attribute, or one that resolves to a literal color with resourceId 0, yields
     * fallbackAttrRes.
     */
    public static int resolveThemeAttr(Context context, int attrRes, int fallbackAttrRes) {
        TypedValue outValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(attrRes, outValue, true);
        return outValue.resourceId != 0 ? attrRes : fallbackAttrRes;
    }

    public static ColorStateList parseColorStateList(TypedArray a, XmlPullParser parser, Resources.Theme theme) {
        // Only android:tint at TypedArray index 1 is handled; without it the result is null.
        if (!hasAttribute(parser, "tint")) {
            return null;
        }
        TypedValue tv = new TypedValue();
        a.getValue(1, tv);
        // Type 2 is an unresolved theme attribute reference
        if (tv.type == 2) {
            throw new UnsupportedOperationException("Failed to resolve attribute at index 1: " + tv);
        } else if (tv.type >= 28 && tv.type <= 31) {
            // Plain color literal
            return ColorStateList.valueOf(tv.data);
        } else {
            // Otherwise index 1 is treated as a color resource reference; any failure, including a
            // resource id of 0, yields null.
            Resources res = a.getResources();
            int resId = a.getResourceId(1, 0);
            XmlResourceParser xml = null;
            try {
                xml = res.getXml(resId);
                return ColorStateListParser.createFromXml(res, xml, theme);
            } catch (Exception e) {
                return null;
            } finally {
                // Closes the parser whether parsing returns or throws.
                if (xml != null) {
                    xml.close();
                }
            }
        }
    }

    public static ComplexColor parseComplexColor(TypedArray a, XmlPullParser parser, Resources.Theme theme, String attr, int index) {
        if (!hasAttribute(parser, attr)) {
            // Every path returns a ComplexColor, so callers never need a null check; a missing
            // attribute gives color 0.
            return new ComplexColor(null, null, 0);
        }
        TypedValue tv = new TypedValue();
        a.getValue(index, tv);
        // Plain color literal
        if (tv.type >= 28 && tv.type <= 31) {
            return new ComplexColor(null, null, tv.data);
        }
        Resources res = a.getResources();
        int resId = a.getResourceId(index, 0);
        ComplexColor complexColor = null;
        try {
            // Both an exception and a null result fall through to the empty ComplexColor below.
            complexColor = ComplexColor.inflate(resId, theme, res);
        } catch (Exception e) {
        }
        if (complexColor != null) {
            return complexColor;
        }
        return new ComplexColor(null, null, 0);
    }

    public static int getIntAttr(TypedArray a, XmlPullParser parser, String attrName, int index, int defValue) {
        if (!hasAttribute(parser, attrName)) {
            return defValue;
        }
        // The TypedArray is read only when the XML element names the attribute; otherwise defValue
        // is returned without consulting it.
        return a.getInt(index, defValue);
    }

    public static String getStringAttr(TypedArray a, XmlPullParser parser, String attrName, int index) {
        if (!hasAttribute(parser, attrName)) {
            return null;
        }
        return a.getString(index);
    }

    public static boolean hasAttribute(XmlPullParser parser, String name) {
        // Only the android namespace is checked, so a same-named attribute in another namespace
        // reads as absent.
        return parser.getAttributeValue("http://schemas.android.com/apk/res/android", name) != null;
    }

    public static TypedArray obtainStyledAttributes(Resources res, Resources.Theme theme, AttributeSet set, int[] attrs) {
        // Without a theme, theme references in the set cannot be resolved; with one, no default
        // style attribute or resource is applied.
        return theme == null ? res.obtainAttributes(set, attrs) : theme.obtainStyledAttributes(set, attrs, 0, 0);
    }
}
