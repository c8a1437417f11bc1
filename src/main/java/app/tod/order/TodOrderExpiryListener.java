package app.tod.order;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import logging.Logger;

import com.cytadex.app.tod.model.TodOrder;
import com.cytadex.app.tod.order.TodOrderActivity;

import androidx.core.util.Pair;

/**
 * When this animator is done, it notifies the containing activity
 * that the current order has expired. No action takes place if
 * the order has changed while this animator was running.
 */
public final class TodOrderExpiryListener extends AnimatorListenerAdapter {

    public final TodOrderActivity activity;
    public final TodOrder order;

    public TodOrderExpiryListener(final TodOrderActivity activity, final TodOrder order) {
        this.activity = activity;
        this.order = order;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancelled animator also reports its end; detaching here keeps a cancel from expiring
        // the order.
        animation.removeListener(this);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        final TodOrderActivity activity = this.activity;
        final Pair current = activity.currentOrder;
        Logger.d("TodOrderActivity", "onAnimationEnd: currentOrderId=%s", current != null ? ((TodOrder) current.first).id : "null");
        final Pair latest = activity.currentOrder;
        // Expires only if the activity still holds the order this listener was made for; a newer
        // order is left untouched.
        if (latest != null && ((TodOrder) latest.first).equals(this.order)) {
            Logger.d("TodOrderActivity", "onTodOrderExpired");
            activity.clearCurrentOrder();
            activity.updateViews();
        }
    }
}
