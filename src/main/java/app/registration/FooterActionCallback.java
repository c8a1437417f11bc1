package app.registration;

import analytics.AnalyticsEvent;

import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.commons.utils.Callback;
import com.cytadex.payment.registration.steps.input.InputSecondaryAction;

/**
 * A short copy of ActionClickCallback kind 0 with app.callback.ForwardingCallback kind 7: the footer
 * action's click is tracked by the instructions id and the action's text, then handed to the
 * fragment's SecondaryActionListener.
 */
public final class FooterActionCallback implements Callback<InputSecondaryAction> {

    public final InputFieldsInstructionsFragment fragment;

    public FooterActionCallback(InputFieldsInstructionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void invoke(InputSecondaryAction action) {
        AnalyticsEvent.AnalyticsEventBuilder eventBuilder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
        eventBuilder.putString(AnalyticsAttributeKey.TYPE, "footer_action_clicked");
        eventBuilder.putString(AnalyticsAttributeKey.ID, fragment.instructions.id);
        eventBuilder.putString(AnalyticsAttributeKey.ACTION, action.text);
        fragment.submit(eventBuilder.build());
        fragment.notifyCallbacks(InputFieldsInstructionsFragment.SecondaryActionListener.class, listener -> {
            ((InputFieldsInstructionsFragment.SecondaryActionListener) listener).onFooterActionClicked(action);
            return true;
        });
    }
}
