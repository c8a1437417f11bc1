/*
 * A list row with no behaviour of its own; each constructor chains down to the three-argument one,
 * which passes everything to AbstractListItemView.
 */
package com.cytadex.design.view.list;

import android.content.Context;
import android.util.AttributeSet;

/** The plain list row: icon, title, subtitle and accessory. */
public class ListItemView extends AbstractListItemView {

    public ListItemView(Context context) {
        this(context, null);
    }

    public ListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
