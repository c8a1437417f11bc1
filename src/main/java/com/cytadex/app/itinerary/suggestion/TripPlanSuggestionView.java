/*
 * Provides the base row that shows one itinerary leg as a suggestion, plus a visitor that turns a
 * leg into the matching row. When the factory visits a leg, it builds a subclass view for the
 * wait-to-transit-line, wait-to-multi-lines and carpool cases and passes that view to
 * createAndBind. createAndBind stores the itinerary and leg on the view, then asks the subclass to
 * fill in the icon, title and subtitle. Every other leg type yields null, and so does any row
 * whose bindLeg returns false.
 */
package com.cytadex.app.itinerary.suggestion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.flexbox.AlignContent;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.cytadex.commons.utils.UiUtils;
import com.cytadex.design.view.list.ListItemView;
import com.cytadex.itinerary.model.Itinerary;
import com.cytadex.itinerary.model.leg.BicycleLeg;
import com.cytadex.itinerary.model.leg.BicycleRentalLeg;
import com.cytadex.itinerary.model.leg.CarLeg;
import com.cytadex.itinerary.model.leg.CarpoolLeg;
import com.cytadex.itinerary.model.leg.DocklessBicycleLeg;
import com.cytadex.itinerary.model.leg.DocklessCarLeg;
import com.cytadex.itinerary.model.leg.DocklessMopedLeg;
import com.cytadex.itinerary.model.leg.DocklessScooterLeg;
import com.cytadex.itinerary.model.leg.EventLeg;
import com.cytadex.itinerary.model.leg.Leg;
import com.cytadex.itinerary.model.leg.MultiTransitLinesLeg;
import com.cytadex.itinerary.model.leg.PathwayWalkLeg;
import com.cytadex.itinerary.model.leg.TaxiLeg;
import com.cytadex.itinerary.model.leg.TransitLineLeg;
import com.cytadex.itinerary.model.leg.WaitToMultiTransitLinesLeg;
import com.cytadex.itinerary.model.leg.WaitToTaxiLeg;
import com.cytadex.itinerary.model.leg.WaitToTransitLineLeg;
import com.cytadex.itinerary.model.leg.WalkLeg;
import com.sanjuan.redtulum.R;

import util.Preconditions2;

import app.callbacks6.RealTimeContainer;

public abstract class TripPlanSuggestionView<L extends Leg> extends FlexboxLayout {

    @NonNull
    public final ListItemView itemView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    /**
     * Set by createAndBind before bindLeg runs; stays null on a view that was built but never
     * bound.
     */
    public Itinerary itinerary;

    public L leg;

    public Itinerary getItinerary() {
        return itinerary;
    }

    public TripPlanSuggestionView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Lays the row out as a wrapping horizontal flexbox with centered lines and 6 dp of top and
     * bottom padding. It then inflates the shared layout straight into this view with attachToRoot
     * true, so the item, title and subtitle views can be found on it right away.
     */
    public TripPlanSuggestionView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setAlignContent(AlignContent.CENTER);
        setFlexDirection(FlexDirection.ROW);
        setFlexWrap(FlexWrap.WRAP);
        int verticalPadding = UiUtils.dpToPx(context, 6f);
        setPadding(0, verticalPadding, 0, verticalPadding);
        LayoutInflater.from(getContext()).inflate(R.layout.trip_plan_suggestion_view, this, true);
        itemView = findViewById(R.id.item);
        titleView = findViewById(com.sanjuan.redtulum.R.id.title);
        subtitleView = findViewById(R.id.subtitle);
    }

    /**
     * Fills the three inflated views for the given leg; returning false tells createAndBind to
     * discard the view. The real-time info may be null, and createAndBind always passes null.
     */
    public abstract boolean bindLeg(@NonNull ListItemView itemView, @NonNull TextView title, @NonNull TextView subtitle,
                                    @NonNull Itinerary itinerary, @NonNull L leg, RealTimeContainer.RealTimeInfo rti);

    /**
     * Each visit returns either a bound view, typed as Object, or null for leg types that have no
     * suggestion row.
     */
    public static final class SuggestionViewFactory implements Leg.LegVisitor {

        @NonNull
        public final Context context;

        @NonNull
        public final Itinerary itinerary;

        public SuggestionViewFactory(@NonNull Context context, @NonNull Itinerary itinerary) {
            Preconditions2.checkNotNull(context, "context");
            this.context = context;
            Preconditions2.checkNotNull(itinerary, "itinerary");
            this.itinerary = itinerary;
        }

        /**
         * Returns null, so car legs get no row; the same holds for every visit method below that
         * returns null.
         */
        @Override
        public final Object visitCar(@NonNull CarLeg leg) {
            return null;
        }

        @Override
        public final Object visitWaitToMultiTransitLines(@NonNull WaitToMultiTransitLinesLeg leg) {
            return createAndBind(new TripPlanMultiTransitLineSuggestionView(context, null), itinerary, leg);
        }

        @Override
        public final Object visitTaxi(@NonNull TaxiLeg leg) {
            return null;
        }

        @Override
        public final Object visitMultiTransitLines(@NonNull MultiTransitLinesLeg leg) {
            return null;
        }

        @Override
        public final Object visitWalk(@NonNull WalkLeg leg) {
            return null;
        }

        @Override
        public final Object visitBicycleRental(@NonNull BicycleRentalLeg leg) {
            return null;
        }

        @Override
        public final Object visitWaitToTransitLine(@NonNull WaitToTransitLineLeg leg) {
            return createAndBind(new TripPlanSingleTransitLineSuggestionView(context, null), itinerary, leg);
        }

        @Override
        public final Object visitCarpool(@NonNull CarpoolLeg leg) {
            return createAndBind(new TripPlanCarpoolSuggestionView(context, null), itinerary, leg);
        }

        @Override
        public final Object visitBicycle(@NonNull BicycleLeg leg) {
            return null;
        }

        @Override
        public final Object visitEvent(@NonNull EventLeg leg) {
            return null;
        }

        @Override
        public final Object visitDocklessBicycle(@NonNull DocklessBicycleLeg leg) {
            return null;
        }

        @Override
        public final Object visitWaitToTaxi(@NonNull WaitToTaxiLeg leg) {
            return null;
        }

        @Override
        public final Object visitDocklessCar(@NonNull DocklessCarLeg leg) {
            return null;
        }

        @Override
        public final Object visitTransitLine(@NonNull TransitLineLeg leg) {
            return null;
        }

        @Override
        public final Object visitDocklessScooter(@NonNull DocklessScooterLeg leg) {
            return null;
        }

        @Override
        public final Object visitPathwayWalk(@NonNull PathwayWalkLeg leg) {
            return null;
        }

        @Override
        public final Object visitDocklessMoped(@NonNull DocklessMopedLeg leg) {
            return null;
        }

        /**
         * Stores the itinerary and leg on the view before calling bindLeg, so both are already set
         * during binding, and passes in the view's own item, title and subtitle views. Because the
         * real-time info is null, the multi-line subclass falls back to
         * StationSuggestionComparator when it picks its leg. Returns the same view if bindLeg
         * succeeds, otherwise null.
         */
        public static <L extends Leg, V extends TripPlanSuggestionView<L>> V createAndBind(@NonNull V itemView, @NonNull Itinerary itinerary, @NonNull L leg) {
            Preconditions2.checkNotNull(itinerary, "itinerary");
            itemView.itinerary = itinerary;
            itemView.leg = leg;
            boolean bound = itemView.bindLeg(itemView.itemView, itemView.titleView, itemView.subtitleView, itinerary, leg, null);
            return bound ? itemView : null;
        }

    }
}
