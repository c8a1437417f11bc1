package reportform;

/** The form of a user report: its views hand the value the user gives to a {@link ReportFormListener}. */
public final class ReportForm {

    private ReportForm() {
    }

    /** Hears each value the user gives a report form: an option's index or a number of stars. */
    public interface ReportFormListener {
        void onReportValueChanged(int value);
    }
}
