/*
 * Handles one-argument callbacks for two fragments, choosing the action by the mode fixed at
 * construction. Mode 0 treats the value as a URL from the gateway's terms of use and opens it with
 * a view intent. Any other mode treats the value as an input secondary action: it records a
 * button-click analytics event and then notifies the fragment's secondary-action listener.
 */
package app.clicks2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.registration.InputFieldsInstructionsFragment;
import registration.SecondaryActionCallback;

import analytics.AnalyticsEvent;

import com.cytadex.CytadexFragment;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.design.view.list.ListItemView;
import com.cytadex.payment.gateway.PaymentGatewayFragment;
import com.cytadex.payment.registration.steps.input.InputSecondaryAction;

import utils.IntentUtils2;

public final class GatewayActionCallback implements com.cytadex.commons.utils.Callback {

    /**
     * 0 opens a terms URL; any other value handles an input secondary action.
     */
    public final int mode;
    /**
     * Cast to PaymentGatewayFragment or InputFieldsInstructionsFragment depending on mode.
     */
    public final CytadexFragment owner;

    public GatewayActionCallback(CytadexFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void invoke(Object o) {
        switch(mode) {
            case 0:
                PaymentGatewayFragment gatewayFragment = (PaymentGatewayFragment)owner;
                String url = (String)o;
                ListItemView view = gatewayFragment.termsOfUseItemView;
                // The terms item view supplies the Context used to start the view intent.
                Context context = view.getContext();
                Intent intent = IntentUtils2.createViewIntent(Uri.parse(url));
                IntentUtils2.startActivity(context, intent);
            	break;
            default:
                final InputFieldsInstructionsFragment inputFragment = (InputFieldsInstructionsFragment)owner;
                final InputSecondaryAction action = (InputSecondaryAction)o;
                // The click is recorded as an inline action, with the instructions id and the
                // action's type, before any listener runs.
                AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
                String inputActionClicked = "inline_action_clicked";
                builder.put(AnalyticsAttributeKey.TYPE, inputActionClicked);
                builder.put(AnalyticsAttributeKey.ID, inputFragment.instructions.id);
                builder.put(AnalyticsAttributeKey.ACTION, action.type);
                inputFragment.submit(builder.build());
            	// Listeners are notified only after the analytics event has been submitted.
            	inputFragment.notifyCallback(InputFieldsInstructionsFragment.SecondaryActionListener.class, new SecondaryActionCallback(action, 0));
                break;
        }
    }
}
