/*
 * Base activity that passes each activity result first to its gateway fragment, when one is set,
 * and then always to the superclass handler.
 */
package com.cytadex.payment.gateway;

import android.content.Intent;

import com.cytadex.payment.CytadexPaymentActivity;

import tracking.TrackedScreen;

/**
 * A base payment activity that forwards activity results to its payment gateway fragment.
 */
@TrackedScreen
public abstract class AbstractPaymentGatewayActivity extends CytadexPaymentActivity {
    /**
     * Stays null until assigned; while it is null, results go only to the superclass.
     */
    public PaymentGatewayFragment paymentGatewayFragment = null;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (paymentGatewayFragment != null) {
            paymentGatewayFragment.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
