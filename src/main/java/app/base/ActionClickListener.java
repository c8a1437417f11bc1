/*
 * Routes one kind of click, picked by the integer kind, to the object in target, with param as its
 * int argument. Kind 0 shows the Google Play services error dialog for the error code in param.
 * Kind 1 logs a click event with param as a count, then opens the wallet screen. Kind 2 handles a
 * picked report category, and any other kind moves the selection in an indicator adapter. Each
 * branch casts target to its own type, so the object passed in must match the kind or the click
 * throws ClassCastException.
 */
package app.base;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.common.GoogleApiAvailability;
import com.cytadex.GooglePlayServicesUnavailableActivity;
import com.cytadex.analytics.AnalyticsAttributeKey;
import analytics.AnalyticsEvent;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.reports.service.ReportEntityType;
import app.reports.category.FormReportCategory;
import app.reports.category.ReportCategory;
import com.cytadex.extension.AnalyticsExtensions;
import com.cytadex.network.model.ServerId;
import com.cytadex.ticketing.ticket.TicketsFragment;
import ralvazo.RalvaZoIndicatorsFragment;
import com.cytadex.transit.ReportCategories;
import com.tranzmate.cytadex.protocol.common.MVUserReportCategoryType;

import reportdialogs.ReportDialogFactory;
import reportdialogs.ReportEditDialog;

public final class ActionClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;
    public final int param;

    /**
     * The argument order (param, kind, target) differs from the field order, so callers must pass
     * param first.
     */
    public ActionClickListener(int param, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.param = param;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                GooglePlayServicesUnavailableActivity activity = (GooglePlayServicesUnavailableActivity) target;

                // Passes param as the error code and 1001 as the request code that any result of
                // the dialog comes back with.
                GoogleApiAvailability.getInstance().showErrorDialogFragment(activity, this.param, 1001);
                break;

            case 1:
                TicketsFragment fragment = (TicketsFragment) target;
                AnalyticsEvent.AnalyticsEventBuilder b = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
                b.withString(AnalyticsAttributeKey.TYPE, "multi_valid_tickets_clicked");
                b.withInt(AnalyticsAttributeKey.COUNT, param);
                fragment.submit(b.build());
                // The wallet screen is started by its class-name string, so renaming that class
                // breaks this branch without a compile error.
                fragment.startActivity(new Intent().setClassName(v.getContext(), "com.cytadex.app.home.wallet.WalletActivity2"));
                break;
            case 2:
                ReportDialogFactory.ReportItemHolder holder = (ReportDialogFactory.ReportItemHolder) target;
                ReportDialogFactory outer = holder.outer;
                // The clicked view's tag must hold a FormReportCategory, because the cast throws
                // on any other type.
                ReportCategory category = (FormReportCategory) v.getTag();
                MVUserReportCategoryType type = ReportCategories.toProtocolType(category.getCategory());
                // The specific category wins over the general one, and the value is 0 if neither
                // is set; general 3 with specific 12 reports 12.
                int x = type.isSetGeneralCategory() ? type.getGeneralCategory().getValue() : 0;
                if (type.isSetSpecificCategory()) {
                    x = type.getSpecificCategory().getValue();
                }
                b = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.REPORT_ITEM_CLICKED);
                AnalyticsAttributeKey k1 = AnalyticsAttributeKey.REPORT_TYPE;
                b.withInt(k1, x);
                AnalyticsExtensions.reportEvent(outer, b.build());

                // Both values come from the report dialog's arguments Bundle and are passed on
                // unchanged to the edit dialog.
                ReportEntityType reportEntityType = (ReportEntityType) outer.getArguments().getSerializable("reportTypeExtra");
                ServerId entityId = outer.getArguments().getParcelable("entityIdExtra");
                ReportEditDialog.newInstance(param, category.getCategory(), reportEntityType, entityId)
                        .show(outer.getFragmentManager(), "editReport");

                // The chooser is dismissed only after the edit dialog is shown through its
                // fragment manager.
                outer.dismiss();
                break;
            default:
                RalvaZoIndicatorsFragment.IndicatorAdapter adapter = (RalvaZoIndicatorsFragment.IndicatorAdapter) target;
                // A previous value of -1 means nothing was selected; from 2 to param 5, rows 2 and
                // 5 are redrawn, and from -1 only row 5 is.
                int prev = adapter.selectedPosition;
                adapter.selectedPosition = param;
                if (prev != -1) {
                    adapter.notifyItemChanged(prev);
                }
                adapter.notifyItemChanged(adapter.selectedPosition);
        }
    }
}
