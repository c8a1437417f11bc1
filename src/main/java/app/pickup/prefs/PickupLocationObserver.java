/*
 * Observer that passes each new value, as a Long, to the view model's update together with the
 * String read from liveData.
 */
package app.pickup.prefs;

import androidx.lifecycle.Observer;
import androidx.lifecycle.MediatorLiveData;

import com.cytadex.app.tod.bookingflow.TodBookingOrderViewModel;

public final class PickupLocationObserver implements Observer {
    public final TodBookingOrderViewModel viewModel;
    public final MediatorLiveData liveData;

    public PickupLocationObserver(TodBookingOrderViewModel viewModel, MediatorLiveData liveData) {
        this.viewModel = viewModel;
        this.liveData = liveData;
    }

    @Override
    public final void onChanged(Object obj) {
        // A value that is not a Long, or a non-String read from liveData, makes the cast throw.
        this.viewModel.update((Long) obj, (String) this.liveData.d());
    }
}
