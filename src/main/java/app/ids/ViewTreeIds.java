/*
 * Holds a single public compile-time int identifier constant.
 */
package app.ids;

public final class ViewTreeIds {

    public static final int view_tree_disjoint_parent = 2131298712;
}
