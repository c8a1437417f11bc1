package androidx.camera.core.impl;

import com.cytadex.commons.view.CountDownView;

import app.ticket.receipt.TicketReceiptVisualFragment;

/**
 * A callback of the kind given, on its target. Kind 17: the visual ticket receipt's countdown is
 * up, and it stops at zero.
 */
public final class d0_2 implements CountDownView.Listener {

    public final Object target;
    public final int kind;

    public d0_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onCountDownFinished() {
        TicketReceiptVisualFragment fragment = (TicketReceiptVisualFragment) target;
        fragment.countDownView.stop();
    }
}
