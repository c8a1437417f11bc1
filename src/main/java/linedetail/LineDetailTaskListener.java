/*
 * One class serves as two task listeners, and the kind of target decides which role is valid. As a
 * completion listener the target must be a LineDetailActivity; as a success listener it must be a
 * PaymentAccountFragment.
 */
package linedetail;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.cytadex.app.linedetail.ui.LineDetailActivity;
import com.cytadex.payment.account.model.PaymentAccount;

import logging.Logger;

import paymentaccount.PaymentAccountFragment;

import dordenex.model.AlertStatusEntry;

/** Shared by the service alert and the payment account callbacks; the target is cast accordingly. */
public final class LineDetailTaskListener implements OnCompleteListener, OnSuccessListener {

    public final Object target;

    public LineDetailTaskListener(Object obj) {
        this.target = obj;
    }

    @Override
    public void onComplete(Task task) {
        // Registering this as a completion listener with any other target throws
        // ClassCastException here.
        LineDetailActivity lineDetailActivity = (LineDetailActivity) target;
        if (task.isSuccessful()) {
            lineDetailActivity.setServiceAlert((AlertStatusEntry) task.getResult());
            return;
        } else {
            // On failure the alert is only logged with the line group id; the activity's service
            // alert is left as it was.
            Logger.error("LineDetailActivity", "failed to get service alert for lineGroupId=%s", lineDetailActivity.lineGroup.id);
            return;
        }
    }

    /**
     * The task result is cast to PaymentAccount and passed on; this method does not check whether
     * the task succeeded.
     */
    @Override
    public void onSuccess(Object obj) {
        ((PaymentAccountFragment) this.target).onPaymentAccountLoaded((PaymentAccount) obj);
    }
}
