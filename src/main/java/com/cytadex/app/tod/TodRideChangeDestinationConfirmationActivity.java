/*
 * Shows a passenger the terms of a changed ride destination before they confirm it. On ready, and
 * again whenever a new intent arrives, showOffer reads the offer parcel from the intent, marks the
 * destination on the map and fills the destination, drop-off, ETA and price rows. It labels any
 * ETA or price change against the original values. The shared request callback handles the change
 * request's outcome: success opens the ride screen for the returned ride id and closes this one,
 * failure reports an analytics event and shows an error dialog, and the wait dialog is hidden in
 * both cases.
 */
package com.cytadex.app.tod;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.adapters.MixedAdapter;

import com.cytadex.CytadexActivity;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.tod.model.TodRideUpdateOffer;
import com.cytadex.commons.request.RequestCallback;
import com.cytadex.commons.utils.ApplicationBugException;
import com.cytadex.design.view.list.AbstractListItemView;
import com.cytadex.design.view.list.ListItemView;
import com.cytadex.map.MapFragment;
import com.cytadex.map.MarkerZoomStyle;
import com.cytadex.transit.LocationDescriptor;
import com.cytadex.util.CurrencyAmount;
import com.cytadex.util.time.DateFormats;
import com.sanjuan.redtulum.R;

import app.request.ErrorDialogs;

import analytics.AnalyticsEvent;

import listeners.IndexedClickListener;

import com.cytadex.commons.utils.StringUtils2;

import todapi.TodRideChangeRequest;
import todapi.TodRideChangeResponse;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.concurrent.TimeUnit;

public class TodRideChangeDestinationConfirmationActivity extends CytadexActivity {
	/**
	 * onComplete runs whether or not the request succeeded, so the wait dialog is dismissed on
	 * both paths.
	 */
	@NonNull
	public final RequestCallback<TodRideChangeRequest, TodRideChangeResponse> changeRequestCallback = new RequestCallback<TodRideChangeRequest, TodRideChangeResponse>() {
		@Override
		public final void onResponse(TodRideChangeRequest request, TodRideChangeResponse response) {
			TodRideChangeDestinationConfirmationActivity activity = TodRideChangeDestinationConfirmationActivity.this;
			Toast.makeText(activity, R.string.tod_passenger_ride_change_destination_success, 1).show();
			// The ride screen is opened with the ride id from the response rather than from the
			// offer.
			Intent intent = TodRideActivity.createStartIntent(activity, response.rideId);
			intent.addFlags(603979776);
			activity.startActivity(intent);
			// Finishing removes this confirmation screen, so going back does not return to an
			// offer that was already accepted.
			activity.finish();
		}

		@Override
		public final void onComplete(TodRideChangeRequest request, boolean succeeded) {
			TodRideChangeDestinationConfirmationActivity.this.hideWaitDialog();
		}

		@Override
		public final boolean onError(TodRideChangeRequest request, Exception error) {
			AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CONTENT_SHOWN);
			builder.putString(AnalyticsAttributeKey.TYPE, "tod_ride_change_destination_error");
			// The error code comes from ErrorDialogs, so the analytics event carries the same
			// classification used for error dialogs.
			builder.putValue(AnalyticsAttributeKey.ERROR_CODE, ErrorDialogs.errorCode(error));
			TodRideChangeDestinationConfirmationActivity activity = TodRideChangeDestinationConfirmationActivity.this;
			activity.submit(builder.build());
			// The dialog content depends on both the error and the kind of change request that
			// failed.
			activity.showAlertDialog(TodRideTexts.createErrorDialog(error, request.kind));
			return true;
		}
	};

	@NonNull
	public static SpannableStringBuilder buildDestinationLabel(@NonNull TodRideChangeDestinationConfirmationActivity activity, @NonNull String text, @NonNull String delta, boolean positive) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append(text);
		builder.append(StringUtils2.SEPARATOR);
		// The span starts after the separator, so only the parenthesised delta gets the footnote
		// appearance and medium-emphasis colour, while the main text keeps its default style.
		int spanStart = builder.length();
		builder.append("(");
		if(positive) {
			builder.append("+");
		}

		builder.append(delta);
		builder.append(")");
		builder.setSpan(StringUtils2.createTextAppearanceSpan(activity, R.attr.textAppearanceFootnote, R.attr.colorOnSurfaceEmphasisMedium), spanStart, builder.length(), 33);
		return builder;
	}

	@Override
	public final void onNewIntentReady(Intent intent) {
		// The intent is stored first so that later getIntent calls see the new offer, not the one
		// that started the activity.
		this.setIntent(intent);
		this.showOffer(intent);
	}

	@Override
	public final void onReady(Bundle savedInstanceState) {
		super.onReady(savedInstanceState);
		// The layout must be set before showOffer runs, because showOffer looks up the map
		// fragment and the row views by id.
		this.setContentViewWithWindowInsets(R.layout.tod_ride_change_destination_activity);
		this.initializeDefaultActionBar(R.id.tool_bar);
		this.showOffer(this.getIntent());
	}

	public final void showOffer(@NonNull Intent intent) {
		TodRideUpdateOffer offer = (TodRideUpdateOffer)intent.getParcelableExtra("offer");
		// Without an offer parcel there is nothing to show, so the screen closes without touching
		// any view.
		if(offer == null) {
			this.finish();
		} else {
			LocationDescriptor destination = offer.destination;
			MapFragment mapFragment = (MapFragment)this.findFragmentById(R.id.map_fragment);
			mapFragment.addMarker(destination, destination, MarkerZoomStyle.fromDrawable(R.drawable.wdg_tod_img_destination_36));
			mapFragment.moveTo(destination.getLocation());
			String destinationName = destination.getDisplayName();
			((ListItemView)this.findViewById(R.id.destination_view)).setSubtitle(destinationName);
			String dropOffName = offer.dropOff.getDisplayName();
			((ListItemView)this.findViewById(R.id.drop_off_view)).setSubtitle(dropOffName);
			long eta = offer.eta;
			// The delta is the new ETA minus the original ETA in milliseconds. For example, an
			// original ETA of 10:00 and a new one of 10:07 give 420000, which is at least one
			// minute, so the time is followed by "(+" and the formatted delta. A change under one
			// minute, earlier or later, shows the time alone.
			long etaDelta = eta - offer.originalEta;
			AbstractListItemView etaView = (ListItemView)this.findViewById(R.id.eta_view);
			long absEtaDelta = Math.abs(etaDelta);
			long oneMinute = TimeUnit.MINUTES.toMillis(1L);
			// Stays false unless the price difference is strictly greater than zero.
			boolean priceIncreased = false;
			CharSequence etaText;
			if(absEtaDelta >= oneMinute) {
				SimpleDateFormat timeFormat = DateFormats.timeFormat;
				etaText = buildDestinationLabel(this, DateUtils.formatDateTime(this, eta, 2561), DateFormats.formatDuration(this, etaDelta), etaDelta > 0L);
			} else {
				SimpleDateFormat timeFormat = DateFormats.timeFormat;
				etaText = DateUtils.formatDateTime(this, eta, 2561);
			}

			etaView.setAccessoryText(etaText);
			ListItemView priceView = (ListItemView)this.findViewById(R.id.price_view);
			ImageView divider = (ImageView)this.findViewById(R.id.divider2);
			CurrencyAmount price = offer.price;
			CurrencyAmount originalPrice = offer.originalPrice;
			// A missing original price falls back to the current price, so the difference is zero
			// and the price is shown without a delta.
			if(originalPrice == null) {
				originalPrice = price;
			}

			// When the offer has no price, no price text is built; the price row and its divider
			// have their visibility changed together instead.
			if(price == null) {
				priceView.setVisibility(8);
				divider.setVisibility(8);
			} else {
				String currencyCode = price.currencyCode;
				// Subtracting amounts is only meaningful in one currency, so a mismatch is raised
				// as an ApplicationBugException naming both codes.
				if(!currencyCode.equals(originalPrice.currencyCode)) {
					StringBuilder message = MixedAdapter.newStringBuilderWith("Currencies mismatch: ca1=", currencyCode, ", ca2=");
					message.append(originalPrice.currencyCode);
					throw new ApplicationBugException(message.toString());
				}

				// For example, a price of 12.50 against an original of 10.00 gives a difference of
				// 2.50. That difference is above zero, so priceIncreased becomes true and a plus
				// sign precedes the difference.
				CurrencyAmount difference = new CurrencyAmount(currencyCode, price.amount.subtract(originalPrice.amount));
				CharSequence priceText;
				// Equal prices show the plain price text, with no delta label.
				if(!price.equals(originalPrice)) {
					String priceString = price.toString();
					String differenceString = difference.toString();
					if(difference.amount.compareTo(BigDecimal.ZERO) > 0) {
						priceIncreased = true;
					}

					priceText = buildDestinationLabel(this, priceString, differenceString, priceIncreased);
				} else {
					priceText = price.toString();
				}

				priceView.setAccessoryText(priceText);
			}

			((Button)this.findViewById(com.sanjuan.redtulum.R.id.confirm_button)).setOnClickListener(new IndexedClickListener(4, this, offer));
		}
	}
}
