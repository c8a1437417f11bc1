/*
 * Shows or hides a taxi ETA page inside the floating button's flipper, based on the result of a
 * real-time estimate request. On success with a positive ETA, it finds the page tagged "realTime",
 * inflates and inserts it on first use, and writes the minutes into it. An ETA of zero or less, or
 * any failure, removes that page if it is there.
 */
package app.taxi.fab;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytadex.app.taxi.MVViewFlipper;
import com.cytadex.commons.request.CytadexRequest;
import com.cytadex.commons.request.RequestCallback;
import com.cytadex.commons.request.CytadexResponse;
import com.cytadex.core.model.image.Image;
import com.cytadex.view.AnimationDrawableTextView;
import com.sanjuan.redtulum.R;

import utils.LocaleUtils;

import java.util.Locale;

import app.image3.ImageBinder;
import targets.ViewTarget;

public final class RealTimeListener extends RequestCallback {

    public final TaxiFloatingButton taxiFloatingButton;

    public RealTimeListener(TaxiFloatingButton taxiFloatingButton) {
        this.taxiFloatingButton = taxiFloatingButton;
    }

    @Override
    public void onSuccess(CytadexRequest request, CytadexResponse response) {
        // The cast relies on the response being the TaxiEtaResponseHandler that
        // TaxiEstimatedEtaRequest names; its handleResponse has already filled in etaMinutes.
        int etaMinutes = ((TaxiEtaResponseHandler) response).etaMinutes;

        ViewGroup realTimePage;

        MVViewFlipper flipper = taxiFloatingButton.flipper;

        if (etaMinutes > 0) {

            // first time creation
            realTimePage = flipper.findViewWithTag("realTime");
            // The lookup by tag is what stops repeated successes from inflating a second page,
            // provided the inflated layout carries the "realTime" tag.
            if (realTimePage == null) {
                realTimePage = (LinearLayout) LayoutInflater.from(taxiFloatingButton.getContext()).inflate(R.layout.taxi_floating_button_real_time_page, flipper, false);
                Image image = taxiFloatingButton.config.realTimeImage;
                if (image != null) {
                    ImageBinder.loadImageForView(realTimePage, image).into(new ViewTarget(realTimePage));
                }
                // Set matching animation resource.
                AnimationDrawableTextView realTime = (AnimationDrawableTextView) realTimePage.findViewById(R.id.realTime);
                // This is set only when the page is first built, so later updates change only the
                // text, not the animation.
                realTime.setStartAnimatingDrawable(R.drawable.anim_real_time);

                // Index 1 places the page right after the flipper's first child; with configured
                // pages A and B the order becomes A, realTime, B.
                flipper.addView(realTimePage, 1);
            }

            TextView realTime = (TextView) realTimePage.findViewById(R.id.realTime);
            Locale locale = LocaleUtils.getLocale(realTime.getContext());
            // Writes the minutes as plain text; for example, an ETA of 7 is shown as "7".
            realTime.setText(String.format(locale, "%1$s", etaMinutes));
        } else {

            // no real time
            ViewGroup view = flipper.findViewWithTag("realTime");
            // Removing the page here keeps an old minute count from an earlier success from
            // staying on screen.
            if (view != null) {
                flipper.removeView(view);
            }
        }
    }

    @Override
    public boolean onFailure(CytadexRequest request, Exception e) {
        MVViewFlipper flipper = taxiFloatingButton.flipper;

        // A failure is treated the same as having no ETA: the page is dropped, and returning true
        // reports the failure as handled.
        ViewGroup view = flipper.findViewWithTag("realTime");
        if (view != null) {
            flipper.removeView(view);
        }
        // the failure is handled here
        return true;
    }
}
