package com.cytadex.app.mot.purchase;

import android.os.Bundle;

import androidx.annotation.NonNull;

import app.mot.stationexit.MotStationExitDialog;

import com.cytadex.app.CytadexAppActivity;
import com.cytadex.app.mot.model.MotActivation;

import java.util.List;
import java.util.Set;

/**
 * The station exit screen, written from its callers: it is started with the rides to end under
 * "activations" and, once the metro and the user are loaded, shows the exit dialog
 * (app.mot.stationexit.MotStationExitDialog), which opens the verification dialog
 * (app.mot.stationexit.MotStationExitVerificationDialog).
 */
public class MotStationExitActivationActivity extends CytadexAppActivity {

    @NonNull
    public List<MotActivation> getActivations() {
        return getIntent().getParcelableArrayListExtra("activations");
    }

    @Override
    public Set<String> getAppDataPartDependencies() {
        Set<String> parts = super.getAppDataPartDependencies();
        parts.add("METRO_CONTEXT");
        parts.add("USER_CONTEXT");
        return parts;
    }

    @Override
    public void onReady(Bundle savedInstanceState) {
        super.onReady(savedInstanceState);
        if (getSupportFragmentManager().findFragmentByTag("mot_station_exit_dialog") == null) {
            new MotStationExitDialog().show(getSupportFragmentManager(), "mot_station_exit_dialog");
        }
    }
}
