/*
 * Defines a credit card substep item that reports a fixed identifier string, registers a
 * DispatchAdapter under StepListener, and returns card instructions read from what Y1 yields.
 */
package r30;

import androidx.annotation.NonNull;

import com.cytadex.payment.registration.steps.cc.CreditCardInstructions;

import app.ticketing.mobeepass.DispatchAdapter;

import m30.LineGroupItem;

public class MotCreditCardSubstep extends LineGroupItem {

    @NonNull
    @Override
    public final String Z1() {
        return "substep_mot_credit_card";
    }

    @Override
    public final void c2() {
        G1(StepListener.class, new DispatchAdapter(24));
    }

    @Override
    public final CreditCardInstructions h2() {
        return Y1().d.a;
    }

    /**
     * c2 binds the adapter to this type.
     */
    public interface StepListener {
        void onStepComplete();
    }
}
