/*
 * One-shot observer for a cart quantity update. On the first value it detaches from the
 * LiveDataResult, hides the activity's wait dialog, and shows an error dialog only when the
 * Resource reports failure.
 */
package app.cart;

import androidx.lifecycle.Observer;

import com.cytadex.ticketing.purchase.cart.PurchaseCartConfirmationActivity;

import app.util.Resource;

import app.livedata.LiveDataResult;

public final class CartConfirmationObserver implements Observer {
    public final PurchaseCartConfirmationActivity activity;
    public final LiveDataResult source;

    public CartConfirmationObserver(PurchaseCartConfirmationActivity purchaseCartConfirmationActivity, LiveDataResult liveDataResult) {
        this.activity = purchaseCartConfirmationActivity;
        this.source = liveDataResult;
    }

    @Override
    public final void onChanged(Object obj) {
        Resource resource = (Resource) obj;
        // Removing itself first means later emissions from the same source are ignored, so each
        // update needs a new observer.
        this.source.removeObserver(this);
        PurchaseCartConfirmationActivity purchaseCartConfirmationActivity = this.activity;
        purchaseCartConfirmationActivity.hideWaitDialog();
        if (resource.success) {
            return;
        }
        purchaseCartConfirmationActivity.showErrorDialog("Failed to update the cart item quantity!", resource.error);
    }
}
