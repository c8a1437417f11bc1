/*
 * Shows the order-summary step of the booking flow. It inflates its layout and keeps the origin,
 * destination and time text views in public fields. The find-ride click listener and the
 * order-summary observer both receive this fragment and reach those fields through it. The fields
 * are set only in onViewCreated, so they stay null until the view exists.
 */
package app.observers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cytadex.app.tod.bookingflow.TodBookingOrderViewModel;
import com.sanjuan.redtulum.R;

public class TodConfirmationStepFragment extends TodBookingOrderBaseFragment {

    @Override
    @NonNull
    public final String getScreenType() {
        return "tod_order_summary_impression";
    }

    public TextView originView;
    public TextView destinationView;
    public TextView timeView;

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tod_booking_order_confirmation_step_fragment, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        originView = view.findViewById(R.id.origin);
        destinationView = view.findViewById(R.id.destination);
        timeView = view.findViewById(com.sanjuan.redtulum.R.id.time);

        Button actionButton = view.findViewById(R.id.action);
        actionButton.setOnClickListener(new TodOrderFindRideClickListener(this));

        TodBookingOrderViewModel viewModel = getViewModel();
        // The observer is tied to the view lifecycle owner, so summary updates stop when the view
        // is destroyed and never write into a view that has gone away.
        viewModel.orderSummary.observe(getViewLifecycleOwner(), new TodOrderSummaryObserver(this));
    }
}
