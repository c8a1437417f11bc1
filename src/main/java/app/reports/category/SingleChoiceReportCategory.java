package app.reports.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.sanjuan.redtulum.R;

import reportform.ItemClickListener;
import reportform.SingleChoiceReportView;
import reportform.ReportForm.ReportFormListener;

/**
 * Represents a report category that involves single choice selection.
 */
public abstract class SingleChoiceReportCategory implements FormReportCategory {

    /**
     * Builds the form view for a single-choice category from its title, options and hint, showing
     * the options array as a list.
     */
    public static SingleChoiceReportView createSingleChoiceView(Context context,
                                                                int titleRes,
                                                                int optionsRes,
                                                                int hintRes,
                                                                ReportFormListener formListener) {
        // Create a SingleChoiceReportView with the provided parameters
        SingleChoiceReportView view = new SingleChoiceReportView(context, titleRes, hintRes, formListener);

        // Set the default selection to -1 (no selection)
        view.selectedIndex = -1;

        // Inflate the layout containing the list of single choice options
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // attachToRoot true puts the list inside contentLayout, so the options lookup below finds
        // it.
        layoutInflater.inflate(R.layout.single_selection_report_layout, view.contentLayout, true);

        // Retrieve the options from the resources and set up the adapter for the list view
        String[] optionsArray = view.getResources().getStringArray(optionsRes);
        ListView optionsListView = view.contentLayout.findViewById(R.id.options);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(view.getContext(), R.layout.report_single_choise_list_item, optionsArray);
        optionsListView.setAdapter(adapter);
        optionsListView.setOnItemClickListener(new ItemClickListener(view));

        return view;
    }

    @Override
    public final String getValueText(Context context, int value) {
        // Get the option text at the given index
        String[] options = context.getResources().getStringArray(getOptionsArrayRes());
        // -1, the index set before any choice is made, falls outside the range and gives null. So
        // does any index past the end, for example 2 in a two-item array.
        if (value >= 0 && value < options.length) {
            return options[value];
        }
        return null;
    }

    public abstract int getOptionsArrayRes();
}
