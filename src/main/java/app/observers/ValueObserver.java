/*
 * Forwards an observed value to one of four branches chosen by the type given at construction: the
 * departure time line of a confirm dialog, a visual validation fragment, a map zoom level, or the
 * confirm button of the payment settings.
 */
package app.observers;

import androidx.lifecycle.Observer;

import com.belsavik.justride.sdk.internal.models.ticket.TicketDisplayBundle;
import com.belsavik.justride.sdk.ui.features.universalticket.main.visualvalidation.VisualValidationFragment;
import com.cytadex.app.tod.bookingflow.TodBookingOrderViewModel;
import com.cytadex.map.MapFragment;
import com.cytadex.util.time.DateFormats;
import com.sanjuan.redtulum.R;

import app.settings.PaymentConstants;

/**
 * Shared observer whose behaviour is selected by {@code type}, each type handling a different target.
 */
public final class ValueObserver implements Observer {
    /**
     * Values 0 to 2 pick their own branch; any other value uses the default payment branch.
     */
    public final int type;
    public final Object target;

    public ValueObserver(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public final void onChanged(Object obj) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                ConfirmDialog confirmDialog = (ConfirmDialog) target;
                TodBookingOrderViewModel.OrderInformation orderInformation = (TodBookingOrderViewModel.OrderInformation) obj;
                // A null order information leaves the current time title untouched.
                if (orderInformation != null) {
                    // -1 stands for leaving now
                    confirmDialog.timeItemView.setTitle(orderInformation.departureTime == -1 ? confirmDialog.timeItemView.getContext().getString(R.string.time_picker_leave_now) : DateFormats.formatTime(confirmDialog.timeItemView.getContext(), orderInformation.departureTime));
                    return;
                }
                return;
            case 1:
                VisualValidationFragment.v1((VisualValidationFragment) target, (TicketDisplayBundle) obj);
                return;
            case 2:
                ((MapFragment) target).setZoomLevel((Float) obj);
                return;
            default:
                PaymentConstants paymentConstants = (PaymentConstants) target;
                Boolean bool = (Boolean) obj;
                // Pairs the stored payment summary flag with the newly emitted Boolean, so the
                // button reflects both at every update.
                Boolean hasPaymentSummary = (Boolean) paymentConstants.hasPaymentSummary.d();
                paymentConstants.updateConfirmButton(hasPaymentSummary, bool);
                return;
        }
    }
}
