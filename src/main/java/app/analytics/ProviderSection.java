/*
 * Holds a titled group of suggestion items from one provider, optionally followed by a footer
 * view, together with a pair of click listeners.
 */
package app.analytics;

import android.view.View;

import androidx.annotation.NonNull;

import util.LocationPair;
import util.Preconditions2;

import java.util.List;

import sections.StationResults;

public final class ProviderSection extends StationResults.StationGroup<ItemIdHolder> {

    @NonNull
    public final String providerId;

    public final LocationPair<Integer, View.OnClickListener> clickListeners;

    public final View footerView;

    public ProviderSection(String providerId, String title, @NonNull List<ItemIdHolder> suggestions, LocationPair clickListeners, View footer) {
        super(title, suggestions);
        // Only providerId is checked for null; title, clickListeners and footer are stored as
        // given.
        Preconditions2.checkNotNull(providerId, "providerId");
        this.providerId = providerId;
        this.clickListeners = clickListeners;
        this.footerView = footer;
    }

    @Override
    public final int getItemCount() {
        // A footer adds one row after the items, so three suggestions with a footer give a count
        // of 4.
        return (this.footerView == null) ? this.items.size() : this.items.size() + 1;
    }
}
