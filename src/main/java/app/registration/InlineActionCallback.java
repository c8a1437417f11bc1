package app.registration;

import analytics.AnalyticsEvent;

import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.commons.utils.Callback;
import com.cytadex.payment.registration.steps.input.InputSecondaryAction;

/**
 * A short copy of app.clicks2.GatewayActionCallback's default kind (1): the inline action's click is
 * tracked by the instructions id and the action's type, then handed to the fragment's
 * SecondaryActionListener (the branch's SecondaryActionCallback kind 0, which has no class).
 */
public final class InlineActionCallback implements Callback<InputSecondaryAction> {

    public final InputFieldsInstructionsFragment fragment;

    public InlineActionCallback(InputFieldsInstructionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void invoke(InputSecondaryAction action) {
        AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
        builder.put(AnalyticsAttributeKey.TYPE, "inline_action_clicked");
        builder.put(AnalyticsAttributeKey.ID, fragment.instructions.id);
        builder.put(AnalyticsAttributeKey.ACTION, action.type);
        fragment.submit(builder.build());
        fragment.notifyCallbacks(InputFieldsInstructionsFragment.SecondaryActionListener.class, listener -> {
            ((InputFieldsInstructionsFragment.SecondaryActionListener) listener).onInlineActionClicked(action);
            return true;
        });
    }
}
