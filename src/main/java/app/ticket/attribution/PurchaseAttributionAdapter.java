/*
 * Base adapter for a sectioned list in which each section is a PurchaseAttributionHeader group.
 * Each group gets one header row with the agency icon, name, applied filters, a change-filters
 * control and the balance. Item rows follow, and subclasses supply their views and binding. An
 * optional last row shows the group's footer image. getSectionItemViewType gives type 1 for item
 * rows and type 2 for the footer row. onCreateItemViewHolder builds the view for that type, and
 * onBindItemViewHolder fills it, reading the group through getSection(position).
 */
package app.ticket.attribution;

import com.sanjuan.redtulum.R;
import clicks.ActionClickListener;
import app.clicks.ClickDispatcher;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cytadex.commons.utils.UiUtils;
import com.cytadex.commons.view.FormatTextView;

import viewholders.ClickTagHolder;

import com.cytadex.commons.utils.StringUtils2;

import app.image3.ImageBinder;
import ticketing.FilterFormatter;
import ticketing.ThemeAttrs;

import sections.StationResults;

public abstract class PurchaseAttributionAdapter<T> extends StationResults {

    /**
     * One listener is shared by all item rows; each row carries its own item as the view tag.
     */
    public final ActionClickListener itemClickListener = new ActionClickListener(this, 18);
	/**
	 * Attached to the change-filters view of every header row.
	 */
	public final ClickDispatcher changeFiltersClickListener = new ClickDispatcher(this, 25);

	/**
	 * Called for type-1 rows after the item has been set as the tag and the click listener
	 * attached.
	 */
	public abstract void bindItem(@NonNull ClickTagHolder holder, @NonNull T item);

    public abstract void onAttributionSelected(@NonNull T item);

    /**
     * Supplies the view for type-1 rows; it is wrapped in a ClickTagHolder like the other rows.
     */
    @NonNull
    public abstract View createItemView(@NonNull ViewGroup parent);

	public abstract void onHeaderClicked();

    @Override
    public final int getSectionItemViewType(int position, int groupPosition) {
        // Every section must be a PurchaseAttributionHeader, or this cast throws. Example: three
        // items plus a footer icon give four rows, so groupPosition 3 is type 2 and positions 0 to
        // 2 are type 1.
        PurchaseAttributionHeader<?> group = (PurchaseAttributionHeader<?>) getSection(position);

        // The last row of a group with a footer image shows that image
        return group.footerIcon != null && groupPosition == group.getItemCount() - 1 ? 2 : 1;
    }

    @Override
    public final boolean isItemViewType(int viewType) {
        // Only the two types produced by getSectionItemViewType count as item rows.
        return viewType == 1 || viewType == 2;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateSectionViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All header rows use the same layout, whatever viewType is passed.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.purchase_ticket_selection_header, parent, false);

        return new ClickTagHolder(view);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;

        switch (viewType) {
            case 1:
                view = createItemView(parent);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.purchase_ticket_attribution_list_item, parent, false);
                break;
            default:
                // Any type other than 1 or 2 means the type mapping and this switch have drifted
                // apart.
                throw new IllegalStateException("Unsupported view type: " + viewType);
        }

        return new ClickTagHolder(view);
    }

    @Override
    public final void onBindSectionViewHolder(@NonNull RecyclerView.ViewHolder baseHolder, int position) {
        ClickTagHolder holder = (ClickTagHolder) baseHolder;

        PurchaseAttributionHeader<?> group = (PurchaseAttributionHeader<?>) getSection(position);

        ImageView agencyIcon = (ImageView) holder.findView(R.id.agency_icon);
        ImageBinder.bindImage(agencyIcon, group.agencyIcon);

        UiUtils.setTextOrHide((TextView) holder.findView(R.id.agency_name), group.name);

        TextView appliedFilters = (TextView) holder.findView(R.id.applied_filters);
        UiUtils.setTextOrHide(appliedFilters, FilterFormatter.format(group.filters));

		View changeFilters = holder.findView(R.id.change_filters);
		changeFilters.setOnClickListener(changeFiltersClickListener);
		// The change-filters control copies the applied-filters visibility, so the two show and
		// hide together.
		changeFilters.setVisibility(appliedFilters.getVisibility());

		FormatTextView balanceView = (FormatTextView) holder.findView(R.id.balance_view);
        if (group.balance != null) {
            // The balance text is wrapped in a span with a strong small-body appearance and the
            // on-surface colour, covering its whole length, and is then passed as the only spanned
            // argument.
            SpannableStringBuilder balanceText = new SpannableStringBuilder(group.balance.toString());
            balanceText.setSpan(StringUtils2.createTextAppearanceSpan(balanceView.getContext(),
                    ThemeAttrs.textAppearanceBodySmallStrong, ThemeAttrs.colorOnSurface),
                    0, balanceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			Object[] spanArgs = {balanceText};
	        balanceView.setSpannedArguments(spanArgs);
            balanceView.setVisibility(View.VISIBLE);
        } else {
            // A null balance removes the view from the layout entirely.
            balanceView.setVisibility(View.GONE);
        }
    }

	@Override
    public final void onBindItemViewHolder(@NonNull RecyclerView.ViewHolder baseHolder, int position, int groupPosition) {
        ClickTagHolder holder = (ClickTagHolder) baseHolder;

        switch (baseHolder.getItemViewType()) {
            case 1:
                //noinspection unchecked
                T item = ((PurchaseAttributionHeader<T>) getSection(position)).items.get(groupPosition);
                // The tag carries the item to the shared itemClickListener.
                holder.itemView.setTag(item);
                holder.itemView.setOnClickListener(itemClickListener);

                bindItem(holder, item);
                break;
            case 2:
                PurchaseAttributionHeader<?> group = (PurchaseAttributionHeader<?>) getSection(position);

                // The footer request loads the group's footerIcon into this image view.
                ImageView footer = (ImageView) holder.findView(R.id.image_view);

                ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) ImageBinder.loadImageForView(footer, group.footerIcon)
                        .n(0)).g(0)).K(footer);
                break;
            default:
                throw new IllegalStateException("Unsupported view type: " + holder.getItemViewType());
        }
    }
}
