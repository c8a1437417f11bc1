package com.cytadex.app.mot.purchase;

import androidx.annotation.NonNull;

import com.cytadex.app.CytadexAppActivity;
import com.cytadex.app.mot.model.MotActivation;

import java.util.List;

/**
 * The station exit screen, written from its callers: it is started with the rides to end under
 * "activations" and hosts the exit dialogs (MotStationExitDialog, which has no class, and
 * app.mot.stationexit.MotStationExitVerificationDialog).
 */
public class MotStationExitActivationActivity extends CytadexAppActivity {

    @NonNull
    public List<MotActivation> getActivations() {
        return getIntent().getParcelableArrayListExtra("activations");
    }
}
