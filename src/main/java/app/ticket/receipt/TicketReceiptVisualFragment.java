/*
 * Fills a receipt layout from a BarcodeTicketItem. bindTicket records the expiry, starts the
 * countdown and shows the formatted expiry date, or hides all expiry views when the expiry is
 * negative. It then loads the barcode image and wires the button. onStart and onStop restart and
 * stop the countdown, relying on countDownView and expiryMillis having been set by bindTicket.
 */
package app.ticket.receipt;

import com.sanjuan.redtulum.R;
import dispatch.ViewClickListener;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.core.impl.d0_2;

import app.image3.ImageBinder;

import com.cytadex.commons.utils.UiUtils;
import com.cytadex.commons.view.CountDownView;
import com.cytadex.core.model.image.QrCodeImage;
import com.cytadex.util.time.DateFormats;

import com.cytadex.commons.utils.StringUtils2;

import java.text.SimpleDateFormat;

import barcodes.BarcodeFormatMapper;

import org.jetbrains.annotations.NotNull;

import ticketreceipt.ReceiptResult;
import ticketreceipt.TicketReceiptFragment;

/**
 * A fragment that shows a ticket receipt with its barcode and the countdown to its expiration.
 */
public class TicketReceiptVisualFragment extends TicketReceiptFragment {

    /**
     * Set in bindTicket; onStart and onStop dereference it whenever expiryMillis is positive.
     */
    public CountDownView countDownView;
    public long expiryMillis;

    public TicketReceiptVisualFragment() {
        // The class passed to the base fragment matches the casts to BarcodeTicketItem in the
        // methods below.
        super(BarcodeTicketItem.class);
        setHasOptionsMenu(false);
    }

    @Override
    public final CharSequence getDetailsText(@NonNull ReceiptResult ticketItem) {
        return ((BarcodeTicketItem) ticketItem).detailsText;
    }

    @Override
    public final void bindTicket(@NonNull View root, @NonNull ReceiptResult baseTicketItem) {
        BarcodeTicketItem ticketItem = (BarcodeTicketItem) baseTicketItem;

        expiryMillis = ticketItem.expiryMillis;

        countDownView = root.findViewById(R.id.timer_view);

        TextView expireDateTitle = root.findViewById(R.id.expire_date_title);
        TextView expireDateValue = root.findViewById(R.id.expire_date_value);
        ImageView bottom = root.findViewById(R.id.bottom);

        // Version-0 receipts arrive with -1 and take this branch.
        if (expiryMillis < 0) {
            UiUtils.setViewsVisibility(View.GONE, countDownView, bottom, expireDateTitle, expireDateValue);
        } else {
            // The countdown receives the milliseconds left from now, so an expiry 90,000 ms ahead
            // starts at 90 seconds.
            countDownView.start(expiryMillis - System.currentTimeMillis(), new d0_2(this, 17));

            Context context = root.getContext();

            // Date and time are formatted separately and joined with the localized dot delimiter.
            String separator = context.getString(R.string.string_list_delimiter_dot);
            SimpleDateFormat dateFormat = DateFormats.DATE_FORMAT;
            String date = DateUtils.formatDateTime(context, expiryMillis, 98330);
            String time = DateUtils.formatDateTime(context, expiryMillis, 2561);
            String expiryTimeText = StringUtils2.join(separator, date, time);

            expireDateValue.setText(expiryTimeText);

            UiUtils.setViewsVisibility(View.VISIBLE, countDownView, bottom, expireDateTitle, expireDateValue);
        }

        ImageView qrView = root.findViewById(R.id.qr_view);

        // Without a barcode format the data holds the encoded image itself
        if (ticketItem.format == null) {
            // The data is decoded as Base64 with default flags, and the raw image bytes go
            // straight to Glide.
            byte[] qrBytes = Base64.decode(ticketItem.data, Base64.DEFAULT);

            com.bumptech.glide.Glide.with(qrView)
                    .load(qrBytes)
                    .into(qrView);
        } else {
            // Otherwise the data is barcode content, rendered as a QrCodeImage with the item's
            // format mapped to its ZXing type.
            ImageBinder.loadImageForView(qrView, new QrCodeImage(ticketItem.data))
                    .override(-1, -1)
                    .set(QrCodeImage.BARCODE_FORMAT, BarcodeFormatMapper.toZXingType(ticketItem.format))
                    .into(qrView);
        }

        Button button = root.findViewById(R.id.button);
        button.setOnClickListener(new ViewClickListener(this, 21));
    }

    @Override
    public final View onCreateView(@NonNull @NotNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ticket_receipt_visual_content, container, false);
    }

    @Override
    public final void onStart() {
        super.onStart();

        // This check uses > 0 while bindTicket uses < 0, so an expiry of exactly 0 starts the
        // countdown in bindTicket but not here.
        if (expiryMillis > 0) {
            countDownView.start(expiryMillis - System.currentTimeMillis(), new d0_2(this, 17));
        }
    }

    @Override
    public final void onStop() {
        super.onStop();

        // The timer is stopped only under the same condition that onStart uses to restart it.
        if (expiryMillis > 0) {
            countDownView.stop();
        }
    }
}
