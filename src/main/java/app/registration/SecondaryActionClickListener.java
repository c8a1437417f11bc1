package app.registration;

import android.view.View;

import com.cytadex.commons.utils.Callback;
import com.cytadex.payment.registration.steps.input.InputSecondaryAction;

/** A short copy of com.cytadex.app.ads.reward.RewardClickListener kind 8: a click hands the action to the callback. */
public final class SecondaryActionClickListener implements View.OnClickListener {

    public final Callback<InputSecondaryAction> callback;
    public final InputSecondaryAction action;

    public SecondaryActionClickListener(Callback<InputSecondaryAction> callback, InputSecondaryAction action) {
        this.callback = callback;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        callback.invoke(action);
    }
}
