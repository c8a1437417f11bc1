/*
 * Reads and writes PurchaseMobeepassStep in a versioned binary layout. Writing always emits every
 * field in the version 3 order. Reading checks the stored version and skips fields that did not
 * exist yet, filling defaults instead. For example, a version 1 stream yields the id, url, agency,
 * both context strings and the cart flag, with null stations, labels and ticket ids, and a
 * quantity of -1.
 */
package com.cytadex.ticketing.purchase.mobeepass;

import androidx.annotation.NonNull;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.ObjectSerializer;
import serialization.TripPlanDataInput;

import com.cytadex.ticketing.purchase.station.PurchaseStation;
import com.cytadex.ticketing.ticket.TicketAgency;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Serializer for {@link PurchaseMobeepassStep}.
 */

public final class PurchaseMobeepassStepSerializer extends ObjectSerializer<PurchaseMobeepassStep> {

    public PurchaseMobeepassStepSerializer(int version, Class<PurchaseMobeepassStep> clazz) {
        super(version, clazz);
    }

    @Override
    public boolean isVersionSupported(int version) {
        // Accepts versions 0 through 3. Anything outside that range is rejected.
        return version >= 0 && version <= 3;
    }

    @NonNull
    @Override
    public PurchaseMobeepassStep read(@NonNull DataInput source, int version) throws IOException {
        // Fields are read in exactly the order writeData emits them, and any reordering breaks
        // existing data.
        String id = source.readString();
        String url = source.readString();
        TicketAgency agency = (TicketAgency) TicketAgency.SERIALIZER.read(source);
        // Version 0 has no payment context, so it defaults to an empty string to satisfy the
        // constructor's null check.
        String paymentContext = version >= 1 ? source.readString() : "";
        String cartContextId = version >= 1 ? source.readString() : "";
        // The short-circuit keeps version 0 from consuming a boolean that was never written.
        boolean isCartRequired = version >= 1 && source.readBoolean();
        // Optional fields added in version 2 are read with nullable readers, matching
        // writeNullable.
        PurchaseStation originStation = version >= 2 ? source.readNullable(PurchaseStation.SERIALIZER) : null;
        PurchaseStation destinationStation = version >= 2 ? source.readNullable(PurchaseStation.SERIALIZER) : null;
        String originLabel = version >= 2 ? source.readNullableString() : null;
        String destinationLabel = version >= 2 ? source.readNullableString() : null;
        ArrayList<Long> ticketIds = version >= 3 ? source.readList(TripPlanDataInput.LONG) : null;
        // -1 marks a quantity that was absent in older versions.
        int ticketQuantity = version >= 3 ? source.readInt() : -1;
        return new PurchaseMobeepassStep(id, url, agency, paymentContext, cartContextId, isCartRequired, originStation, destinationStation, originLabel, destinationLabel, ticketIds, ticketQuantity);
    }

    @Override
    public void writeData(@NonNull PurchaseMobeepassStep value, @NonNull DataOutput dest) throws IOException {
        dest.writeString(value.id);
        dest.writeString(value.url);
        // The agency's serializer version is written before its data so that it can be read back
        // independently.
        dest.writeInt(TicketAgency.SERIALIZER.version);
        TicketAgency.SERIALIZER.writeData(value.agency, dest);
        dest.writeString(value.paymentContext);
        dest.writeString(value.cartContextId);
        dest.writeBoolean(value.isCartRequired);
        dest.writeNullable(value.originStation, PurchaseStation.SERIALIZER);
        dest.writeNullable(value.destinationStation, PurchaseStation.SERIALIZER);
        dest.writeNullableString(value.originLabel);
        dest.writeNullableString(value.destinationLabel);
        // Ticket ids use the same LONG element codec as the reader.
        dest.writeList(value.ticketIds, TripPlanDataInput.LONG);
        dest.writeInt(value.quantity);
    }
}
