/*
 * Loads the user's MoT activations once the screen is ready and turns them into this screen's
 * state. onReady sends one request, its success callback picks the activation to show and fills
 * activations, and showActivation binds the title, the two buttons and the QR image. activations
 * is written before showActivation runs, so the end-ride listener created there finds the list it
 * reads on click. A step that finds nothing usable, from a failed request to a code that cannot be
 * decoded, ends at errorView instead.
 */
package com.cytadex.app.mot.qr;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.activation.request.UserActivationsParser;
import app.base.MetroContext;
import app.bitmap.QrCodeImageDecoder;
import app.request.RequestManager;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.cytadex.app.CytadexAppActivity;
import com.cytadex.app.mot.model.MotActivation;
import com.cytadex.app.mot.protocol.GetMotUserActivationsRequest;
import com.cytadex.commons.request.CytadexRequest;
import com.cytadex.commons.request.CytadexResponse;
import com.cytadex.commons.request.RequestCallback;
import com.cytadex.core.model.image.BarcodeImage;
import com.cytadex.network.model.ServerId;
import com.cytadex.request.RequestOptions;
import com.sanjuan.redtulum.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Shows the QR code of a MoT ride activation: the activation of the given id among the user's
 * activations (the first of the price reference's group without an id), which it loads; its error
 * view shows when they don't load or hold none such. Its details button opens the activation's details;
 * for a station ride that has not ended, its end-ride button opens the station exit screen with the rides
 * of the activation's price reference (the viewer's activations).
 */
public class MotQrCodeViewerActivity extends CytadexAppActivity {

    public static final int REQUEST_CODE = 0;

    /**
     * Made visible on a failed request, when no activation matches, when the QR code is missing
     * and on a decode error; nothing in this class hides it again.
     */
    public View errorView;

    /** The rides shown: the activation and the others of its price reference. */
    public List<MotActivation> activations;

    /**
     * Either extra may be null; onReady prefers activationId and falls back to priceReference only
     * when the id is null.
     */
    @NonNull
    public static Intent createStartIntent(@NonNull Context context, String priceReference, ServerId activationId) {
        Intent intent = new Intent(context, MotQrCodeViewerActivity.class);
        intent.putExtra("priceReference", priceReference);
        intent.putExtra("activationId", activationId);
        return intent;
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
        setContentViewWithWindowInsets(R.layout.mot_qr_code_viewer_activity);
        errorView = findViewById(R.id.error_view);
        String priceReference = getIntent().getStringExtra("priceReference");
        ServerId activationId = getIntent().getParcelableExtra("activationId");
        RequestManager requestManager = new RequestManager(this);
        GetMotUserActivationsRequest request = new GetMotUserActivationsRequest(requestManager.getRequestContext(), MetroContext.get(this));
        requestManager.sendRequest("get_user_activations", request, new RequestOptions(), new RequestCallback<CytadexRequest, CytadexResponse>() {
            @Override
            public void onSuccess(CytadexRequest request, CytadexResponse response) {
                // The response is cast to UserActivationsParser, so a response of any other type
                // throws here.
                List<MotActivation> userActivations = ((UserActivationsParser) response).entityList;
                for (MotActivation activation : userActivations) {
                    // With an id, the match is by id alone and priceReference is ignored; without
                    // one, the first activation whose non-null referenceNumber equals
                    // priceReference wins. A null priceReference with no id matches nothing, so
                    // the error view shows.
                    if (activationId != null ? activationId.equals(activation.id) : activation.referenceNumber != null && activation.referenceNumber.equals(priceReference)) {
                        activations = new ArrayList<>();
                        for (MotActivation other : userActivations) {
                            // Collects the match and every activation sharing its non-null
                            // referenceNumber, in response order; the identity test keeps the
                            // match in the list even when its referenceNumber is null. Example:
                            // A(R1), B(R2), C(R1) with C's id gives [A, C] and shows C.
                            if (other == activation || activation.referenceNumber != null && activation.referenceNumber.equals(other.referenceNumber)) {
                                activations.add(other);
                            }
                        }
                        showActivation(activation);
                        return;
                    }
                }
                // Reached only when no activation matched, an empty list included.
                errorView.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean onFailure(CytadexRequest request, Exception e) {
                errorView.setVisibility(View.VISIBLE);
                return true;
            }
        });
    }

    private void showActivation(@NonNull MotActivation activation) {
        ((TextView) findViewById(R.id.title)).setText(activation.activationTitle);
        View detailsAction = findViewById(R.id.details_action);
        detailsAction.setOnClickListener(new MotActivationDetailsClickListener(this, activation));
        detailsAction.setVisibility(View.VISIBLE);
        // The end-ride button needs station info and an exitTime of -1; otherwise it is left
        // untouched.
        if (activation.stationInfo != null && activation.exitTime == -1) {
            View endRideButton = findViewById(R.id.end_ride_button);
            endRideButton.setOnClickListener(new MotEndRideClickListener(this));
            endRideButton.setVisibility(View.VISIBLE);
        }
        // The title and buttons are bound before this check, so an activation without a QR code
        // still shows them beside the error view.
        if (activation.qrCode == null) {
            errorView.setVisibility(View.VISIBLE);
            return;
        }
        try {
            // Decodes the code into a 512 by 512 bitmap and takes its result with get(); only
            // IOException is caught, so other decoder failures propagate.
            Bitmap qrCode = (Bitmap) new QrCodeImageDecoder(new BitmapPoolAdapter())
                    .decode(new BarcodeImage(activation.qrCode), 512, 512, new Options()).get();
            ((ImageView) findViewById(R.id.qr_code_image)).setImageBitmap(qrCode);
        } catch (IOException e) {
            errorView.setVisibility(View.VISIBLE);
        }
    }
}
