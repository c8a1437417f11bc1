/*
 * Converts Thrift ticketing messages into app models, with the constructor's kind choosing the
 * conversion. Kind 0 maps a leg fare to PurchaseItineraryLegSelectionLegFare, and kind 1 maps a
 * RalvaZo union to either a RalvaZoOption or a RalvaZoPassengers. Every other kind treats the
 * input as a provider validation and throws. Because kind is final, an instance does one
 * conversion for its whole life, and callers build one converter per element type to hand to
 * ListUtils.transform.
 */
package app.talritix;

import com.cytadex.commons.request.BadResponseException;
import com.cytadex.ticketing.purchase.itinerary.PurchaseItineraryLegSelectionLegFare;
import com.cytadex.ticketing.purchase.itinerary.additions.RalvaZo;
import com.cytadex.ticketing.purchase.itinerary.additions.option.PresentationType;
import com.cytadex.ticketing.purchase.itinerary.additions.option.RalvaZoOption;
import com.cytadex.ticketing.purchase.itinerary.additions.passengers.RalvaZoPassengers;
import com.cytadex.util.CurrencyAmount;
import com.tranzmate.cytadex.protocol.ticketingV2.MVPurchaseItineraryLegSelectionLegFare;
import com.tranzmate.cytadex.protocol.ticketingV2.MVPurchaseItineraryRalvaZo;
import com.tranzmate.cytadex.protocol.ticketingV2.MVPurchaseItineraryRalvaZoOption;
import com.tranzmate.cytadex.protocol.ticketingV2.MVPurchaseItineraryRalvaZoPassengers;
import com.tranzmate.cytadex.protocol.ticketingV2.MVTicketProviderValidation;

import app.request.CurrencyConverter;
import app.shared.ConversionCallback;
import routing.RouteTypeMapper;
import collections.ComponentsSource;
import collections.ListUtils;

import java.util.ArrayList;

public final class TicketingConverter implements ComponentsSource {

        public TicketingConverter(int kind) {
            this.kind = kind;
        }

        /**
         * Set once in the constructor; every value other than 0 and 1 reaches the default branch.
         */
        public final int kind;

    @Override
    public final Object convert(Object produce) throws BadResponseException {
        switch (kind) {
            case 0: {
                MVPurchaseItineraryLegSelectionLegFare leg = (MVPurchaseItineraryLegSelectionLegFare) produce;
                // Values are passed by position, so leg.name fills the second constructor argument
                // and leg.fareId the last one.
                String legId = leg.legId;
                String fareId = leg.name;
                CurrencyAmount price = leg.isSetPrice() ? CurrencyConverter.toCurrencyAmount(leg.price) : null;
                // An unset full price falls back to the converted price. A leg with price 5 and no
                // full price gets 5 for both, and with neither set both are null.
                CurrencyAmount fullPrice = leg.isSetFullPrice() ? CurrencyConverter.toCurrencyAmount(leg.fullPrice) : price;
                String origin = leg.isSetOrigin() ? leg.origin : null;
                String destination = leg.isSetDestination() ? leg.destination : null;
                String passengerProfileId = leg.isSetFareId() ? leg.fareId : null;
                return new PurchaseItineraryLegSelectionLegFare(legId, fareId, price, fullPrice, origin, destination, passengerProfileId);
            }
            case 1: {
                MVPurchaseItineraryRalvaZo addition = (MVPurchaseItineraryRalvaZo) produce;
                RalvaZo addition2;
                // The option member is checked first. The set-field test guards the getFieldValue
                // cast, so a union whose option flag is set while it reports another field throws
                // a RuntimeException naming that field.
                if (addition.isSetTripAdditionOption()) {
                    // The addition holds an option
                    if (addition.getSetField() != MVPurchaseItineraryRalvaZo._Fields.TRIP_ADDITION_OPTION)
                        throw new RuntimeException("Cannot get field 'ralvaZoOption' because union is currently set to "
                                .concat(((MVPurchaseItineraryRalvaZo._Fields) addition.getSetField()).getFieldName()));
                    // The constructor gets filterId, filterAnalyticKey, title, subtitle, converted
                    // items, defaultOptionId and the presentation type, in that order.
                    MVPurchaseItineraryRalvaZoOption option = (MVPurchaseItineraryRalvaZoOption) addition.getFieldValue();
                    String createOptionsTitle = option.filterId;
                    String additionOptionId = option.filterAnalyticKey;
                    String ticketLegData = option.title;
                    String convert = option.isSetSubtitle() ? option.subtitle : null;
                    // Subtitle and defaultOptionId become null when unset.
                    ArrayList destination = ListUtils.transform(option.items, null, new ConversionCallback(7));
                    String destination2 = option.isSetDefaultOptionId() ? option.defaultOptionId : null;
                    PresentationType destination3;
                    // Only Indicators and ActionSheet are mapped; any other presentation type ends
                    // the conversion with IllegalStateException, not BadResponseException.
                    switch (option.presentationType) {
                        case Indicators: destination3 = PresentationType.INDICATORS; break;
                        case ActionSheet: destination3 = PresentationType.ACTION_SHEET; break;
                        default: throw new IllegalStateException("Unknown trip addition option presentation type");
                    }
                    addition2 = new RalvaZoOption(createOptionsTitle, additionOptionId, ticketLegData, convert, destination, destination2, destination3);
                } else if (addition.isSetTripAdditionPassengers()) {
                    if (addition.getSetField() != MVPurchaseItineraryRalvaZo._Fields.TRIP_ADDITION_PASSENGERS)
                        throw new RuntimeException("Cannot get field 'ralvaZoPassengers' because union is currently set to "
                                .concat(((MVPurchaseItineraryRalvaZo._Fields) addition.getSetField()).getFieldName()));
                    MVPurchaseItineraryRalvaZoPassengers passengers = (MVPurchaseItineraryRalvaZoPassengers) addition.getFieldValue();
                    String selectedProfileId = passengers.id;
                    String selectedChildId = passengers.analyticKey;
                    String categoryName = passengers.paymentContext;
                    String rideName = passengers.isSetTitle() ? passengers.title : null;
                    String date = passengers.isSetSubtitle() ? passengers.subtitle : null;
                    // An unset or non-positive maxPassengers means no limit, stored as
                    // Integer.MAX_VALUE. Unset, 0 or -2 all give Integer.MAX_VALUE, while 4 stays
                    // 4.
                    int data = passengers.isSetMaxPassengers() ? passengers.maxPassengers : Integer.MAX_VALUE;
                    if (data < 1) {
                        data = Integer.MAX_VALUE;
                    }
                    addition2 = new RalvaZoPassengers(selectedProfileId, selectedChildId, categoryName, rideName, date, data);
                } else {
                    // A union with neither member set is reported as a bad response.
                    throw new BadResponseException("No result trip addition exist");
                }
                return addition2;
            }
            default: {
                // The cast runs before the throw, so an input of another type fails with
                // ClassCastException instead of BadResponseException.
                MVTicketProviderValidation validation = (MVTicketProviderValidation) produce;
                RouteTypeMapper mapper = PurchaseStationMapper.mapper;
                // Provider validation entries are always rejected
                throw new BadResponseException("Unsupported provider validation info type!");
            }
        }
    }
}
