/*
 * Keeps the current cart in SavedStateHandle LiveData under key "cartInfo", so it is restored with
 * the saved state. reloadCart chains two background steps on the COMPUTATION executor, passing the
 * cart and the payment context id to the second, then delivers the result on the main thread to a
 * callback bound to this view model. paymentInfo is shared across threads and cleared in
 * onCleared.
 */
package app.cart;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.impl.e0_2;
import androidx.collection.ArrayMap;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.SavedStateHandle;
import androidx.work.m_2;
import androidx.work.impl.m0_2;

import app.click2.TaggedCallback;

import app.resources.RequestDispatcher;

import com.google.android.gms.tasks.Tasks;
import com.cytadex.CytadexExecutors;
import com.cytadex.ticketing.purchase.cart.CartInfo;

import app.payment.state.PaymentConstants;

public class CartViewModel extends AndroidViewModel {

    @NonNull
    public final ArrayMap cache;

    @NonNull
    public final SavedStateHandle.SavingStateLiveData<CartInfo> cartInfoLiveData;

    @NonNull
    public final e0_2 cartUpdateObserver;

    @Nullable
    public volatile PaymentConstants paymentInfo;

    public CartViewModel(@NonNull Application application, @NonNull SavedStateHandle savedStateHandle) {
        super(application);
        this.cache = new ArrayMap(2);
        this.cartUpdateObserver = new e0_2(this, 19);
        this.cartInfoLiveData = (SavedStateHandle.SavingStateLiveData<CartInfo>) savedStateHandle.<CartInfo>getLiveData("cartInfo");
    }

    @Nullable
    public final CartInfo getCartInfo() {
        return this.cartInfoLiveData.getValue();
    }

    public final void reloadCart() {
        CartInfo cartInfo = getCartInfo();
        // With no cart saved under "cartInfo" yet, a reload does nothing.
        if (cartInfo == null) {
            return;
        }
        // The volatile field is read once into a local, so onCleared cannot null it between the
        // check and the use; without payment info a null context id is passed on.
        PaymentConstants paymentConstants = this.paymentInfo;
        String str = paymentConstants != null ? (String) paymentConstants.paymentContextId.getValue() : null;
        RequestDispatcher requestDispatcher = RequestDispatcher.getInstance();
        // Each stage runs only if the previous one succeeded, and only a success listener is
        // attached, so a failed stage produces no callback.
        Tasks.call(CytadexExecutors.COMPUTATION, new m0_2(requestDispatcher, 5)).onSuccessTask(CytadexExecutors.COMPUTATION, new m_2(requestDispatcher, cartInfo, str)).addOnSuccessListener(CytadexExecutors.MAIN_THREAD, new TaggedCallback(this, 21));
    }

    @Override
    public final void onCleared() {
        super.onCleared();
        this.paymentInfo = null;
    }
}
