package app.reports.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import com.cytadex.CytadexBaseComponentActivity;
import com.cytadex.app.reports.service.ReportEntityType;
import com.cytadex.metro.ReportCategoryType;
import com.sanjuan.redtulum.R;

import reportform.RatingChangeListener;
import reportform.RatingReportView;
import reportform.ReportForm.ReportFormListener;

/**
 * Represents a category for driver rank report.
 */
public final class DriverRankCategory implements FormReportCategory {

    /**
     * A rating form for a line's drivers. Its value is a star count, not an option index.
     */
    @Override
    public boolean matches(ReportCategoryType category) {
        // Checks if the given category is for driver rank
        return ReportCategoryType.LINE_DRIVERS_RANK.equals(category);
    }

    @Override
    public ReportCategoryType getCategory() {
        // Returns the category type for driver rank
        return ReportCategoryType.LINE_DRIVERS_RANK;
    }

    @Override
    public View createView(CytadexBaseComponentActivity activity, ReportFormListener formListener) {
        // Creates the view for the driver rank report
        RatingReportView view = new RatingReportView(activity, R.string.line_driver_rank_title, R.string.line_driver_rank_hint, formListener);
        // The rating layout is inflated into contentLayout before the RatingBar is looked up
        // there. In the other order, the lookup finds nothing.
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // Inflates the layout for the rank selection report
        layoutInflater.inflate(R.layout.rank_selection_report_layout, view.contentLayout, true);
        // Sets the listener for the rating bar change
        RatingBar ratingBar = view.contentLayout.findViewById(R.id.rank);
        RatingChangeListener listener = new RatingChangeListener(view);
        ratingBar.setOnRatingBarChangeListener(listener);
        return view;
    }

    @Override
    public String getValueText(Context context, int value) {
        // The value becomes that many star characters, so 3 gives three stars. A value of 0 or
        // below skips the loop and gives an empty string, never null.
        StringBuilder builder = new StringBuilder();
        // Builds the string representation of the value using black star unicode
        for (int i = 0; i < value; ++i) {
            builder.append(context.getString(R.string.unicode_black_star));
        }
        return builder.toString();
    }

    @Override
    public int getIconRes() {
        // Returns the icon resource for driver rank
        return R.drawable.img_report_driver_rank;
    }

    @Override
    public int getWidgetIconRes() {
        // Returns the widget icon resource for driver rank
        return R.drawable.wdg_ic_report_driver_rank;
    }

    @Override
    public ReportEntityType getType() {
        // Returns the entity type for driver rank
        return ReportEntityType.LINE;
    }

    @Override
    public int getTitleRes() {
        // Returns the title resource for driver rank
        return R.string.line_driver_rank_title;
    }
}
