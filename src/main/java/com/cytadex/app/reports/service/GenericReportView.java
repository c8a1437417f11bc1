package com.cytadex.app.reports.service;

import android.content.Context;
import android.content.res.TypedArray;
import android.widget.TextView;

import reportform.ReportForm.ReportFormListener;
import reportform.ReportFormView;

/**
 * A report form that lists its options, each beside its icon (the icons array holds one drawable
 * per option); clicking an option hands its index on.
 */
public final class GenericReportView extends ReportFormView {

    public GenericReportView(Context context, int titleRes, int optionsRes, int iconsRes, int hintRes,
                             ReportFormListener formListener) {
        super(context, titleRes, hintRes, formListener);
        android.widget.LinearLayout options = new android.widget.LinearLayout(context);
        options.setOrientation(VERTICAL);
        String[] texts = getResources().getStringArray(optionsRes);
        TypedArray icons = getResources().obtainTypedArray(iconsRes);
        for (int i = 0; i < texts.length; i++) {
            TextView option = new TextView(context);
            option.setText(texts[i]);
            option.setCompoundDrawablesRelativeWithIntrinsicBounds(icons.getResourceId(i, 0), 0, 0, 0);
            final int index = i;
            option.setOnClickListener(v -> formListener.onReportValueChanged(index));
            options.addView(option);
        }
        icons.recycle();
        contentLayout.addView(options);
    }
}
