/*
 * A one-entry styleable attribute array plus the orientation attribute's index into it.
 */
package viewpager2;

public final class ViewPager2Attrs {
    public static final int[] ViewPager2 = new int[] {16842948};

    public static final int ViewPager2_android_orientation = 0;
}
