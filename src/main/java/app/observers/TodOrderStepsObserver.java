package app.observers;

// A copy of kind 7 of app.observers.TodStepObserver, which does not compile (its other kinds wait on
// screens that have no class). The drop-off step's information is the order's pickup.

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.cytadex.app.tod.bookingflow.TodBookingOrderActivity;
import com.cytadex.app.tod.bookingflow.TodBookingOrderViewModel;

/** Shows the booking steps that the order has reached: the pickup, then the drop-off, then the confirmation. */
public final class TodOrderStepsObserver implements Observer<TodBookingOrderViewModel.OrderInformation> {

    public final TodBookingOrderActivity activity;

    public TodOrderStepsObserver(TodBookingOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(TodBookingOrderViewModel.OrderInformation information) {
        // A null order is ignored.
        if (information == null) {
            return;
        }
        final String orderId = information.getServiceId();
        FragmentManager fm = activity.getSupportFragmentManager();
        boolean hasPickup = information.getOrigin() != null;
        // An order back without its pickup goes back to the first step.
        if (fm.getBackStackEntryCount() > 0 && !hasPickup) {
            fm.popBackStack(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        // Step tags combine a fixed prefix with the order id, so each step is added at most once
        // per order, all in one transaction.
        FragmentTransaction transaction = null;
        String originId = "origin_step_" + orderId;
        if (fm.findFragmentByTag(originId) == null) {
            transaction = activity.showFragment(new ConfirmDialog(), originId, false, transaction);
        }
        String dropOffId = "drop_off_step_" + orderId;
        if (hasPickup && fm.findFragmentByTag(dropOffId) == null) {
            transaction = activity.showFragment(new TodDropOffStepFragment(), dropOffId, true, transaction);
        }
        String confirmationId = "confirmation_step_" + orderId;
        if (hasPickup && information.getSummary() != null && fm.findFragmentByTag(confirmationId) == null) {
            transaction = activity.showFragment(new TodConfirmationStepFragment(), confirmationId, true, transaction);
        }
        if (transaction != null) {
            transaction.commit();
        }
    }
}
