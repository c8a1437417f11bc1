/*
 * Defers a static Braze UI call on one card until invoke runs, with the variant fixed at
 * construction picking which of two methods receives that card and supplies the result.
 */
package app.braze.bridge2;

import com.braze.models.cards.Card;
import com.braze.ui.contentcards.adapters.ContentCardAdapter;
import com.braze.ui.widget.BaseCardView;

import kotlin.jvm.functions.Function0;

/**
 * Wraps a single-arg static call, passing the stored Card as its argument.
 */
public final class CardCallFunction implements Function0 {

    public final Card card;

    public final int variant;

    public CardCallFunction(Card card, int variant) {
        this.variant = variant;
        this.card = card;
    }

    @Override
    public Object invoke() {
        switch (variant) {
            case 0:
                return ContentCardAdapter.q(card);
            case 1:
            // Any variant other than 0, such as 1 or 7, takes this branch and calls
            // BaseCardView.e.
            default:
                return BaseCardView.e(card);
        }
    }

}
