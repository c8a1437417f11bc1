/*
 * One View.OnClickListener shared by many screens: the constructor stores a target object and a
 * clickType, and onClick casts obj to the type that clickType expects and runs that screen's click
 * behaviour. Cases 0 through 10 cover form submission, a stored-value other-amount choice,
 * carousel auto-scroll, a pricing web page, closing two screens, a payment-method footer, account
 * details, a profile intro continue, a bottom-sheet toggle and a text picker step; any other value
 * opens the damage report screen. Several branches log a BUTTON_CLICK analytics event before
 * navigating.
 */
package app.registration;

import com.sanjuan.redtulum.R;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import analytics.AnalyticsEvent;

import app.carousel.CarouselView;
import app.events.CallbackDispatcher;
import app.linedetail.ScrollTopListener;
import app.profile.AddProfileFormFragment;
import app.profile.AddProfileIntroFragment;
import app.ticketing2.StoredValueAmountListener;
import app.ticketing2.StoredValueOtherAmountFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.cytadex.CytadexFragment;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.compare.ItineraryCompareOnMapActivity;
import com.cytadex.app.history.TripHistoryActivity;
import com.cytadex.app.linedetail.ui.LineTripPatternActivity;
import com.cytadex.design.view.TextPicker;
import com.cytadex.micromobility.damage.MicroMobilityReportDamageActivity;
import com.cytadex.micromobility.damage.MicroMobilityReportedDamagesActivity;
import com.cytadex.payment.account.external.mot.MotPaymentAccountActivity;
import com.cytadex.payment.account.paymentmethod.PaymentAccountPaymentMethodsFragment;
import com.cytadex.payment.account.personalinfo.PaymentAccountDetailsActivity;
import com.cytadex.payment.account.personalinfo.PaymentAccountPersonalInfoFragment;
import com.cytadex.payment.account.profile.PaymentAccountAddProfileActivity;
import com.cytadex.payment.registration.steps.profile.PaymentProfile;
import com.cytadex.ticketing.purchase.storedvalue.PurchaseStoredValueAmount;
import com.cytadex.ticketing.purchase.storedvalue.PurchaseStoredValueOtherAmount;
import com.cytadex.util.CurrencyAmount;
import com.cytadex.web.WebViewActivity;

import java.math.BigDecimal;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Must pair with an obj of the matching type; a mismatch fails with ClassCastException in
     * onClick.
     */
    public final int clickType;
    public final Object obj;

    public ActionClickListener(Object object, int n) {
        obj = object;
        this.clickType = n;
    }

    @Override
    public final void onClick(View view) {
        switch (clickType) {
            default: {
                // Reached for every clickType outside 0 to 10, for example 11 or -1.
                MicroMobilityReportedDamagesActivity activity = (MicroMobilityReportedDamagesActivity) obj;
                AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
                builder.putString(AnalyticsAttributeKey.TYPE, "micro_mobility_add_report_clicked");
                activity.reportAnalyticsEvent(builder.build());
                String serviceId = activity.serviceId;
                String itemId = activity.itemId;
                Intent intent = new Intent(activity, MicroMobilityReportDamageActivity.class);
                intent.putExtra("serviceId", serviceId);
                intent.putExtra("itemId", itemId);
                // Request code 1001 is what this activity's onActivityResult receives for the
                // report screen's result.
                activity.startActivityForResult(intent, 1001);
                return;
            }
            case 10: {
                TextPicker picker = (TextPicker) obj;
                // Animations are set before showNext() so this step uses them; buttons and value
                // listeners are updated afterwards, once the next item is displayed.
                picker.animator.setInAnimation(picker.inAnimation);
                picker.animator.setOutAnimation(picker.outAnimation);
                picker.animator.showNext();
                picker.updateButtons();
                picker.notifyValueChanged();
                return;
            }
            case 9: {
                LineTripPatternActivity.SheetToggleHandler handler = (LineTripPatternActivity.SheetToggleHandler) obj;
                ScrollTopListener scrollListener = handler.scrollListener;
                RecyclerView mRecyclerView = handler.activity.recyclerView;
                // BottomSheetBehavior.from throws IllegalArgumentException unless the RecyclerView
                // is a CoordinatorLayout child with that behaviour.
                BottomSheetBehavior behavior = BottomSheetBehavior.from(mRecyclerView);
                // Expand the sheet first; once expanded, scroll the list back to the top, then collapse
                if (behavior.L != 3) {
                    // 3 is BottomSheetBehavior.STATE_EXPANDED.
                    behavior.setState(3);
                } else if (mRecyclerView.computeVerticalScrollOffset() > 0) {
                    mRecyclerView.j(scrollListener);
                    mRecyclerView.n0(0);
                } else {
                    // 4 is BottomSheetBehavior.STATE_COLLAPSED; this runs only when the sheet is
                    // expanded and the list offset is 0.
                    behavior.setState(4);
                }
                return;
            }
            case 8: {
                CytadexFragment fragment = (AddProfileIntroFragment) obj;
                AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
                builder.putString(AnalyticsAttributeKey.TYPE, "continue_clicked");
                fragment.sendAnalyticsEvent(builder.build());
                PaymentProfile profile = (PaymentProfile) fragment.getMandatoryArguments().getParcelable("profile");
                // The click is already logged at this point, so a missing profile argument still
                // records it but shows no form.
                if (profile == null) return;
                // hostActivity must be a PaymentAccountAddProfileActivity; the form fragment gets
                // the same profile under the same "profile" key.
                PaymentAccountAddProfileActivity activity = (PaymentAccountAddProfileActivity) fragment.hostActivity;
                Bundle bundle = new Bundle();
                bundle.putParcelable("profile", profile);
                AddProfileFormFragment nextFragment = new AddProfileFormFragment();
                nextFragment.setArguments(bundle);
                activity.showFragment(nextFragment, true);
                return;
            }
            case 7: {
                PaymentAccountPersonalInfoFragment fragment = (PaymentAccountPersonalInfoFragment) obj;
                AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
                builder.putString(AnalyticsAttributeKey.TYPE, "payment_account_show_details_clicked");
                fragment.sendAnalyticsEvent(builder.build());
                // requireActivity() throws IllegalStateException if the fragment is not attached.
                FragmentActivity activity = fragment.requireActivity();
                fragment.startActivity(new Intent(activity, PaymentAccountDetailsActivity.class));
                return;
            }
            case 6: {
                PaymentAccountPaymentMethodsFragment.FooterClickHandler handler = (PaymentAccountPaymentMethodsFragment.FooterClickHandler) obj;
                // Delegates to the fragment class's static footer handler, passing the fragment
                // this handler holds.
                PaymentAccountPaymentMethodsFragment.onFooterClicked(handler.paymentMethodsFragment);
                return;
            }
            case 5: {
                TripHistoryActivity activity = (TripHistoryActivity) obj;
                activity.finish();
                return;
            }
            case 4: {
                ((ItineraryCompareOnMapActivity) obj).close();
                return;
            }
            case 3: {
                MotPaymentAccountActivity activity = (MotPaymentAccountActivity) obj;
                // The pricing link is both logged as the URI attribute and passed with the title
                // to WebViewActivity.
                String title = activity.getString(R.string.payment_mot_services_pricing);
                String link = activity.getString(R.string.payment_mot_services_pricing_link);
                AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
                builder.putString(AnalyticsAttributeKey.TYPE, "payment_account_pricing_clicked");
                builder.putString(AnalyticsAttributeKey.URI, link);
                activity.reportAnalyticsEvent(builder.build());
                activity.startActivity(WebViewActivity.createStartIntent(activity, link, title));
                return;
            }
            case 2: {
                CarouselView carouselView = ((CarouselView.CarouselViewListener) obj).carouselView;
                // Only reschedules the next automatic page change when auto-scroll is on;
                // otherwise the click does nothing.
                if (carouselView.autoScrollEnabled) {
                    carouselView.autoScroller.scheduleNext();
                }
                return;
            }
            case 1: {
                StoredValueOtherAmountFragment fragment = (StoredValueOtherAmountFragment) obj;
                // The amount takes the currency of the minimum amount; e.g. input "12.50" with a
                // EUR minimum gives CurrencyAmount(EUR, 12.50).
                String currencyCode = fragment.otherAmount.minAmount.currencyCode;
                // new BigDecimal throws NumberFormatException for text such as "" or "12a".
                BigDecimal value = new BigDecimal(fragment.amountInputLayout.getEditText().getText().toString());
                CurrencyAmount amount = new CurrencyAmount(currencyCode, value);
                PurchaseStoredValueOtherAmount otherAmount = fragment.otherAmount;
                // Title and subtitle come from the other-amount option; the result goes to
                // StoredValueAmountListener through CallbackDispatcher.
                PurchaseStoredValueAmount storedValueAmount = new PurchaseStoredValueAmount(amount, otherAmount.title, otherAmount.subtitle, false);
                fragment.dispatchToListener(StoredValueAmountListener.class, new CallbackDispatcher(6, fragment, storedValueAmount));
                return;
            }
            case 0: {
                ((InputFieldsInstructionsFragment) obj).submit();
                return;
            }
        }
    }
}
