package com.cytadex.design.view.list;

import android.content.Context;
import android.util.AttributeSet;

/** A list row that a layout declares for three lines of content. */
public class TripleListItemView extends AbstractListItemView {

    public TripleListItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TripleListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
