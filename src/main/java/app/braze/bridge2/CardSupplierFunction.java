/*
 * Holds a card and a variant so a later invoke can hand that card to one of two static Braze UI
 * methods and return whatever it produces.
 */
package app.braze.bridge2;

import com.braze.models.cards.Card;
import com.braze.ui.contentcards.adapters.ContentCardAdapter;
import com.braze.ui.widget.BaseCardView;

import kotlin.jvm.functions.Function0;

/**
 * Like IntSupplierFunction but passing a Card as the single argument.
 */
public final class CardSupplierFunction implements Function0 {

    public final Card card;

    public final int variant;

    public CardSupplierFunction(Card card, int variant) {
        this.variant = variant;
        this.card = card;
    }

    @Override
    public Object invoke() {
        switch (variant) {
            case 0:
                return ContentCardAdapter.l(card);
            case 1:
            // Variant 0 selects ContentCardAdapter.l; 1 and every other value, negative ones
            // included, reach BaseCardView.d.
            default:
                return BaseCardView.d(card);
        }
    }

}
