package com.cytadex.app.mot.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cytadex.app.mot.model.MotActivation;
import com.cytadex.commons.utils.StringUtils2;
import com.sanjuan.redtulum.R;

/**
 * A ride activation's summary: its title, its agency and profile, and the number of rides when it
 * stands for more than one.
 */
public class MotActivationView extends LinearLayout {

    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView subtitleView;
    @NonNull
    public final TextView countView;

    public MotActivationView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        subtitleView = new TextView(context);
        countView = new TextView(context);
        addView(titleView);
        addView(subtitleView);
        addView(countView);
    }

    /** Shows one activation. */
    public void setActivation(@NonNull MotActivation activation) {
        bindActivation(activation, 1);
    }

    /** Shows an activation that stands for count rides. */
    public void bindActivation(@NonNull MotActivation activation, int count) {
        titleView.setText(activation.activationTitle);
        subtitleView.setText(StringUtils2.joinNonEmpty(getContext().getString(R.string.string_list_delimiter_pipe), activation.getAgencyName(), activation.profileName));
        countView.setText(String.valueOf(count));
        countView.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
    }
}
