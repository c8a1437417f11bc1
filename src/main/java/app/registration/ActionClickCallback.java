/*
 * A Callback whose invoke() branches on clickType. Value 0 treats obj as an
 * InputFieldsInstructionsFragment and the argument as the clicked InputSecondaryAction: it logs a
 * footer-action click with the instructions id and action text, then notifies
 * SecondaryActionListener callbacks. Every other value treats obj as a
 * PaymentAccountEditProfileActivity and the argument as a URL string: it logs a support click and
 * opens the URL with a view intent.
 */
package app.registration;

import android.net.Uri;

import analytics.AnalyticsEvent;

import app.callback.ForwardingCallback;
import app.util.IntentUtils2;

import com.cytadex.CytadexActivity;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.commons.utils.Callback;
import com.cytadex.payment.account.profile.PaymentAccountEditProfileActivity;
import com.cytadex.payment.registration.steps.input.InputSecondaryAction;

public final class ActionClickCallback implements Callback {
    /**
     * Picks the branch in invoke(); obj and the invoke argument must be the types that branch
     * casts to, or a ClassCastException follows.
     */
    public final int clickType;
    public final Object obj;

    public ActionClickCallback(Object object, int n) {
        obj = object;
        this.clickType = n;
    }

    @Override
    public final void invoke(Object object) {
        switch (clickType) {
            default: {
                CytadexActivity activity = (PaymentAccountEditProfileActivity) obj;
                String url = (String) object;
                AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
                builder.putString(AnalyticsAttributeKey.TYPE, "payment_account_edit_profile_support_clicked");
                activity.reportAnalyticsEvent(builder.build());
                IntentUtils2.startActivity(activity, IntentUtils2.createViewIntent(Uri.parse(url)));
                return;
            }
            case 0: {
                InputFieldsInstructionsFragment fragment = (InputFieldsInstructionsFragment) this.obj;
                InputSecondaryAction secondaryAction = (InputSecondaryAction) object;
                AnalyticsEvent.AnalyticsEventBuilder eventBuilder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
                eventBuilder.putString(AnalyticsAttributeKey.TYPE, "footer_action_clicked");
                eventBuilder.putString(AnalyticsAttributeKey.ID, fragment.instructions.id);
                eventBuilder.putString(AnalyticsAttributeKey.ACTION, secondaryAction.text);
                fragment.sendAnalyticsEvent(eventBuilder.build());
                // Analytics is sent first; listeners then receive the action wrapped in a
                // ForwardingCallback.
                fragment.notifyCallback(InputFieldsInstructionsFragment.SecondaryActionListener.class, new ForwardingCallback(secondaryAction, 7));
                return;
            }
        }
    }
}
