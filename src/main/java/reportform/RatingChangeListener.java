package reportform;

import android.widget.RatingBar;

/** Hands the stars given on a rating form on, as a whole number. */
public final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {

    public final RatingReportView view;

    public RatingChangeListener(RatingReportView view) {
        this.view = view;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        view.formListener.onReportValueChanged(Math.round(rating));
    }
}
