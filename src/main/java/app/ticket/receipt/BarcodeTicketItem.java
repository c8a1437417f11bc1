/*
 * A serializable receipt entry that carries barcode data, an optional barcode format, an expiry
 * time and optional details text. The ticket id, purchase time and transfer text are passed up to
 * ReceiptResult. CODER writes the fields in a fixed order and reads them back in the same order,
 * accepting versions 0 and 1. accept hands this object to the visitor's visit method.
 */
package app.ticket.receipt;

import androidx.annotation.NonNull;

import serialization.DataInput;
import serialization.DataOutput;
import serialization.ObjectSerializer;

import com.cytadex.barcode.BarcodeFormat;
import com.cytadex.ticketing.ticket.TicketId;

import util.Preconditions2;

import java.io.IOException;

import ticketreceipt.ReceiptResult;

/**
 * A single ticket to display in ticket receipt list.
 */
public final class BarcodeTicketItem extends ReceiptResult {

    public static final ObjectSerializer CODER = new ObjectSerializer(1, BarcodeTicketItem.class) {
        @Override
        public final boolean isVersionSupported(int version) {
            // Negative versions and any version above 1 are rejected.
            return version >= 0 && version <= 1;
        }

        @Override
        @NonNull
        public final Object read(DataInput source, int version) throws IOException {
            // Reads must follow the exact field order of writeData, since nothing marks where one
            // field ends and the next begins.
            TicketId ticketId = TicketId.CODER.read(source);
            long purchaseTime = source.readLong();
            String transferText = source.readNullableString();
            BarcodeFormat format = source.readNullable(BarcodeFormat.getCODER());
            String data = source.readString();
            // Expiration and details were added in version 1
            long expiryMillis = version >= 1 ? source.readLong() : -1L;
            // Version-0 data has no details text, so it reads as null.
            String detailsText = version >= 1 ? source.readNullableString() : null;
            // An expiry of -1 makes the receipt fragment hide its countdown and expiry date.
            return new BarcodeTicketItem(ticketId, purchaseTime, transferText, format, data, expiryMillis, detailsText);
        }

        @Override
        public final void writeData(@NonNull Object object, DataOutput writer) throws IOException {
            BarcodeTicketItem item = (BarcodeTicketItem) object;
            ObjectSerializer ticketIdCoder = TicketId.CODER;
            // The ticket id coder's own version is written ahead of its data, so the id carries
            // the version it was encoded with.
            writer.writeInt(ticketIdCoder.version);
            ticketIdCoder.writeData(item.ticketId, writer);
            writer.writeLong(item.purchaseTime);
            writer.writeNullableString(item.transferText);
            writer.writeNullable(item.format, BarcodeFormat.getCODER());
            writer.writeString(item.data);
            // Expiry and details are always written, which matches the version-1 read path.
            writer.writeLong(item.expiryMillis);
            writer.writeNullableString(item.detailsText);
        }
    };

    @NonNull
    public final String data;
    public final long expiryMillis;
    public final BarcodeFormat format;
    public final String detailsText;

    public BarcodeTicketItem(@NonNull TicketId ticketId, long purchaseTime, String transferText, BarcodeFormat format, @NonNull String data, long expiryMillis, String detailsText) {
        super(ticketId, purchaseTime, transferText);

        this.format = format;
        // data is the only field checked here; format, transferText and detailsText may be null
        // and are written with nullable variants.
        Preconditions2.ensureNotNull(data, "data");
        this.data = data;
        this.expiryMillis = expiryMillis;
        this.detailsText = detailsText;
    }

    @Override
    public final <R, E extends Exception> R accept(@NonNull Visitor<R, E> visitor) throws E {
        return visitor.visit(this);
    }
}
