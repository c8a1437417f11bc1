package app.ticket.attribution;

import com.cytadex.core.model.image.Image;
import com.cytadex.ticketing.purchase.filter.PurchaseFilters;
import com.cytadex.util.CurrencyAmount;

import sections.StationResults;

/**
 * A list group of the purchase items of a single agency, with the agency icon, an optional footer image,
 * the applied filters and the balance.
 */
public final class PurchaseAttributionHeader<T> extends StationResults.StationGroup<T> {

    public final Image agencyIcon;

    public final Image footerIcon;
    public final PurchaseFilters filters;
    public final CurrencyAmount balance;

    /**
     * footerIcon may be null, which means the group has no footer row. balance may be null, which
     * hides the balance line in the header.
     */
    public PurchaseAttributionHeader(String agencyName, Image agencyIcon, Image footerIcon, PurchaseFilters filters, CurrencyAmount balance) {
        super(agencyName, null);

        this.agencyIcon = agencyIcon;
        this.footerIcon = footerIcon;
        this.filters = filters;
        this.balance = balance;
    }

    /**
     * For example, 3 items plus a footer image give 4 rows, and the adapter shows row 3 as the
     * footer.
     */
    @Override
    public final int getItemCount() {
        // The footer image takes one more row after the items
        return footerIcon == null ? items.size() : items.size() + 1;
    }
}
