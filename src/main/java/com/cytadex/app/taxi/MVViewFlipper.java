package com.cytadex.app.taxi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/** The taxi button's page flipper, laid out from XML. */
public class MVViewFlipper extends ViewFlipper {
    public MVViewFlipper(Context context) {
        super(context);
    }

    public MVViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
