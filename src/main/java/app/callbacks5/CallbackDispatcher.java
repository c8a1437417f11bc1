/*
 * Adapts many callback interfaces (task listeners and continuations, converters, predicates,
 * future resolvers, an activity result and an image-reader callback) onto one small object.
 * Methods that switch on kind run the branch matching the kind given at construction, and every
 * branch casts target to the one type it works on. The callback argument carries the data in, and
 * the branch writes it into target's fields or views or forwards it to target's methods. A
 * dispatcher must be built with a kind and target matching the callback it will receive, since a
 * mismatch only surfaces as a ClassCastException when that callback fires.
 */
package app.callbacks5;

import com.sanjuan.redtulum.R;
import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.camera.core.impl.r0_2;
import androidx.collection.SimpleArrayMap;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.v0_2;

import mapping.RouteTypeMapper;

import paymentui.CertificateStatusUi;
import paymentui.CertificateStatusUi$a;

import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.cytadex.CytadexExecutors;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.mot.model.MotActivation;
import com.cytadex.app.mot.purchase.MotQrCodeActivationActivity;
import com.cytadex.app.useraccount.manager.favorites.Favorite;
import com.cytadex.app.useraccount.manager.favorites.FavoriteStop;
import com.cytadex.app.useraccount.manager.profile.UserAdsTargetingData;
import com.cytadex.barcode.Barcode;
import com.cytadex.barcode.scan.BarcodeScannerFragment;
import com.cytadex.commons.appdata.AppDataParts;
import com.cytadex.commons.utils.ApplicationBugException;
import com.cytadex.database.DbEntityRef;
import com.cytadex.data.favorites.stop.FavoriteStop2;
import com.cytadex.design.view.list.ListItemView;
import com.cytadex.domain.favorites.locations.FavoriteLocation;
import com.cytadex.itinerary.ItineraryUtils;
import com.cytadex.metroentities.MetroEntityIndex;
import com.cytadex.micromobility.MicroMobilityRideDetailsActivity;
import com.cytadex.network.model.ServerId;
import com.cytadex.payment.account.model.PaymentAccount;
import com.cytadex.payment.account.model.PaymentAccountContextStatus;
import com.cytadex.payment.account.model.PaymentAccountProfile;
import com.cytadex.payment.account.profile.PaymentAccountProfilesFragment;
import com.cytadex.payment.registration.AccountConnectInfo;
import com.cytadex.payment.registration.steps.profile.PaymentProfile;
import com.cytadex.payment.registration.steps.profile.certificate.PaymentCertificateStatus;
import com.cytadex.request.UserRequestError;
import com.cytadex.ticketing.activation.BaseTicketActivationActivity;
import com.cytadex.ticketing.ticket.Ticket;
import com.cytadex.ticketing.ticket.TicketId;
import com.cytadex.ticketing.wallet.WalletResponse;
import com.cytadex.transit.TransitAgency;
import com.cytadex.util.phone.PhoneUtils;
import com.cytadex.util.time.DateFormats;
import com.tranzmate.cytadex.protocol.tripplanner.MVLineLeg;

import e0.h0_2;

import logging.Logger;

import utils.Executable;
import utils.LocaleUtils;
import util.ObjectEquality;
import utils.Resource;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import collections.ComponentsSource;
import collections.Converter;
import collections.Converter2;
import collections.ListUtils;

import analytics.AnalyticsEvent;

import app.bitmap.MultiPurposeCallback;
import app.clicks3.ClickDispatcher;
import app.cytadex.converters.CytadexValueConverter;
import app.ads.AdLoader;
import paymentregistration.PaymentRegistrationEnterPhoneFragment;
import app.dispatch4.Presenter;
import app.events.CallbackRouter;
import app.favorites.FavoritesProvider;
import app.filelog.AppLogger;
import app.helpcenter.HelpCenterViewModel;
import app.helpcenter.SectionArticles;
import app.helpcenter.SuggestedArticle;
import app.listeners.DispatchingClickListener;
import messaging.NotificationChannels;
import messaging.PushTokens;
import app.payment.certificate.CertificationsFragment;
import purchase.PurchaseTaskResult;
import app.request.ErrorDialogs;
import app.resources.RequestDispatcher;
import app.tasks.EventRunnable;
import config.ConfigKeys;
import checkout.PurchaseDetails;
import checkout.PurchaseFragment;
import loaders.AppDataFragment;
import motqr.MotQrCodeViewerFragment;
import results.ResultCallback;

import config.AppConfiguration;

import paymentconfirmation.PaymentConstants;

import app.shared.t1_2;
import app.shared.v_2;

/**
 * A kind that no switch lists falls into that switch's default branch, so the defaults also serve
 * kinds other than the one they appear written for.
 */
public final class CallbackDispatcher implements OnFailureListener, SuccessContinuation, Executable, OnSuccessListener, ResultCallback, Converter2, ComponentsSource, Converter, CallbackToFutureAdapter.Resolver, r0_2.a_2, OnCompleteListener {
    /**
     * Selects the branch in every switching method; the same value means different work in
     * different methods, e.g. 11 in onSuccess fetches a ticket while other methods treat 11 as
     * their default.
     */
    public final int kind;

    /**
     * Shared by all methods and final, so one dispatcher always acts on the same object; its real
     * type depends on kind and is only checked by the casts.
     */
    public final Object target;

    /**
     * No validation is done here; a wrong pairing of obj and i is found only when a callback casts
     * target.
     */
    public CallbackDispatcher(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * Reads the phone number from the returned intent data with the Identity sign-in client,
     * parses it, selects the matching country in the spinner and writes the national-format number
     * into the input. It then reports the raw number to the fragment and submits automatically
     * when the continue button is enabled.
     */
    @Override
    public final void handlePhoneNumberHint(Object obj) {
        PaymentRegistrationEnterPhoneFragment fragment = (PaymentRegistrationEnterPhoneFragment) this.target;
        ActivityResult activityResult = (ActivityResult) obj;
        try {
            FragmentActivity requireActivity = fragment.requireActivity();
            // Everything from here to the auto-submit is inside the try, so a failure to read the
            // intent aborts the whole fill-in and goes to the catch below.
            String phoneNumberFromIntent = Identity.getSignInClient(requireActivity).getPhoneNumberFromIntent(activityResult.b);
            PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
            Phonenumber.PhoneNumber phoneNumber = new Phonenumber.PhoneNumber();
            phoneNumberUtil.t(phoneNumberFromIntent, null, false, phoneNumber);
            // The spinner position comes from the country code of the parsed number together with
            // the device locale's country.
            int position = PhoneUtils.getCountryCodePosition(requireActivity, phoneNumber.b(), LocaleUtils.getLocale(requireActivity).getCountry());
            fragment.countryCodeSpinner.setSelection(position);
            // NATIONAL drops the international prefix, because the country is already shown by the
            // spinner.
            String formattedNumber = PhoneNumberUtil.getInstance().format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
            fragment.phoneNumberInput.setText(formattedNumber);
            // Read only after the spinner and text are set; the same value is logged, passed to
            // the fragment and decides whether submitPhoneNumber runs.
            boolean isEnabled = fragment.continueButton.isEnabled();
            AppLogger.debug("PaymentRegistrationEnterPhoneFragment", "Phone Number Hint result: raw=%1$s, formatted=%2$s, isEnabled=%3$s", phoneNumberFromIntent, formattedNumber, Boolean.valueOf(isEnabled));
            fragment.onPhoneNumberHintResult(phoneNumberFromIntent, null, isEnabled);
            if (isEnabled) {
                fragment.submitPhoneNumber();
            }
        } catch (Throwable th) {
            // Any Throwable, including parse errors, ends here; the fragment gets a null number,
            // the error and false, so no submit happens.
            AppLogger.error("PaymentRegistrationEnterPhoneFragment", th, "Phone Number Hint result failed!");
            fragment.onPhoneNumberHintResult(null, th, false);
        }
    }

    @Override
    public final void b(r0_2 imageReader) {
        // Unlike the switching methods, this one always treats target as a t1_2, whatever kind is.
        t1_2 zslControl = (t1_2) this.target;
        try {
            androidx.camera.core.j_2 image = imageReader.a();

            // A null result means nothing is forwarded for this call.
            if (image != null) {
                zslControl.b.b(image);

            }
        } catch (IllegalStateException e) {
            e.getMessage();
            h0_2.b("ZslControlImpl");
        }
    }

    @Override
    public final Object convert(Object obj) {
        FavoriteLocation locationItem;
        switch (this.kind) {
            case 9:
                MetroEntityIndex metroEntityIndex = (MetroEntityIndex) this.target;
                return ItineraryUtils.createLineLeg((MVLineLeg) obj, metroEntityIndex);

            default:
                FavoritesProvider.LocationsObserver locationsObserver = (FavoritesProvider.LocationsObserver) this.target;
                locationItem = (FavoriteLocation) obj;
                // LocationItem is an inner class, so each item is created bound to the observer's
                // provider instance.
                return locationsObserver.provider.new LocationItem(locationItem);
        }
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (this.kind) {
            case 19:
                ((androidx.camera.view.e_2) this.target).k.set(completer);
                return "textureViewImpl_waitForNextFrame";
            case 20:
                v_2.c_2 postCaptureHolder = (v_2.c_2) this.target;
                // The call runs first and completer.b(null) only afterwards, so the future settles
                // after the call returns.
                postCaptureHolder.b.i.c();
                completer.b(null);
                return "invokePostCaptureFuture";
            default:
                v_2.g_2 torchTask = (v_2.g_2) this.target;
                // Both paths call completer.b(null), so this check only decides whether the
                // logging and m(true) call happen first.
                if (!torchTask.e.a()) {
                    completer.b(null);

                } else {
                    h0_2.b("Camera2CapturePipeline");
                    torchTask.a.m(true);
                    completer.b(null);

                }
                return "EnableTorchInternal";
        }
    }

    @Override
    public final boolean invoke(Object obj) {
        switch (this.kind) {
            case 3:
                Barcode barcode = (Barcode) this.target;
                BarcodeScannerFragment.Listener listener = (BarcodeScannerFragment.Listener) obj;
                String tag = BarcodeScannerFragment.TAG;
                // Kind 3 hands the scanned barcode held in target to the listener; it is the only
                // branch here that returns false, while kinds 7 and the default return true.
                listener.onBarcodeScanned(barcode);
                return false;


            case 7:
                AccountConnectInfo accountConnectInfo = (AccountConnectInfo) this.target;
                ((Presenter) obj).onAccountConnectInfo(accountConnectInfo);
                return true;


            default:
                ArrayList arrayList = (ArrayList) this.target;
                ((CertificationsFragment.CertificationsPicker) obj).setCertificates(arrayList);
                return true;
        }
    }

    @Override
    public final void onComplete(Task task) {
        int visibility;
        PaymentAccountProfilesFragment paymentAccountProfilesFragment = (PaymentAccountProfilesFragment) this.target;
        // getResult is only called on success, since Task.getResult throws for a failed task; a
        // failure is treated like an account with no profiles.
        PaymentAccount result = task.isSuccessful() ? (PaymentAccount) task.getResult() : null;

        // A null result or a failed task both lead to the empty branch, which clears all rows.
        List<PaymentAccountProfile> profiles = result != null ? result.profiles : Collections.EMPTY_LIST;

        if (!profiles.isEmpty()) {
            // result is non-null here because a non-empty profile list can only come from it.
            boolean showDiscountProfile = PaymentAccount.hasContextStatus(result, ((AppConfiguration) paymentAccountProfilesFragment.appServices.getAppDataPart("CONFIGURATION")).get(ConfigKeys.PAYMENT_ACCOUNT_CONTEXT), PaymentAccountContextStatus.CONNECTED);

            // One extra row for adding a discount profile
            int childCount = showDiscountProfile ? profiles.size() + 1 : profiles.size();
            // The container is resized before filling, so getChildAt finds a row for every profile
            // and, when shown, for the discount row; e.g. 3 profiles plus discount gives 4 rows,
            // indexes 0 to 2 for profiles and 3 for discount.
            PaymentAccountProfilesFragment.setChildCount(paymentAccountProfilesFragment.profilesContainer, childCount);

            // Counts filled rows; after the loop it equals the number of profiles, which is the
            // index of the extra row.
            int i = 0;
            for (PaymentAccountProfile paymentAccountProfile : profiles) {
                ListItemView childAt = (ListItemView) paymentAccountProfilesFragment.profilesContainer.getChildAt(i);
                i++;
                PaymentProfile paymentProfile = paymentAccountProfile.profile;
                PaymentCertificateStatus paymentCertificateStatus = paymentAccountProfile.certificateStatus;
                childAt.setIcon(R.drawable.ic_identification_24_on_surface_emphasis_low);
                RouteTypeMapper routeTypeMapper = CertificateStatusUi.MAPPER;
                // Both switches use the same mapped case numbers: case 1 gets the pending
                // decoration, cases 2 to 4 the critical one, case 5 none; a status outside 1 to 5
                // throws.
                switch (CertificateStatusUi$a.$SwitchMap$com$cytadex$payment$registration$steps$profile$certificate$PaymentCertificateStatus[paymentCertificateStatus.ordinal()]) {
                    case 1:
                        childAt.setIconTopEndDecorationDrawable(R.drawable.ic_alert_pending_16_problem);
                        break;
                    case 2:
                    case 3:
                    case 4:
                        childAt.setIconTopEndDecorationDrawable(R.drawable.ic_alert_ring_16_critical);
                        break;
                    case 5:
                        childAt.setIconTopEndDecorationDrawable(0);
                        break;
                    default:
                        throw new IllegalStateException("Unknown profile status: " + paymentCertificateStatus);
                }
                childAt.setTitle(paymentProfile.name);
                Context requireContext = paymentAccountProfilesFragment.requireContext();
                long validTo = paymentAccountProfile.validTo;
                String subtitle;
                // Subtitle per status: cases 1 to 4 use the short pending, expired, unapproved and
                // missing texts, and case 5 shows the end date.
                switch (CertificateStatusUi$a.$SwitchMap$com$cytadex$payment$registration$steps$profile$certificate$PaymentCertificateStatus[paymentCertificateStatus.ordinal()]) {
                    case 1:
                        subtitle = requireContext.getString(R.string.payment_mot_profile_pending_short);
                        break;
                    case 2:
                        subtitle = requireContext.getString(R.string.payment_mot_profile_expired_short);
                        break;
                    case 3:
                        subtitle = requireContext.getString(R.string.payment_mot_profile_unapproved_short);
                        break;
                    case 4:
                        subtitle = requireContext.getString(R.string.payment_mot_profile_missing_short);
                        break;
                    case 5:
                        // A validTo of -1 leaves the subtitle null, so a profile with no end date
                        // shows only its title.
                        if (validTo == -1) {
                            subtitle = null;

                        } else {
                            int validToRes = R.string.payment_mot_profile_validto;
                            SimpleDateFormat simpleDateFormat = DateFormats.DATE_FORMAT;
                            // The end date is formatted with DateUtils for the current context and
                            // inserted into the valid-to string resource.
                            subtitle = requireContext.getString(validToRes, DateUtils.formatDateTime(requireContext, validTo, 131092));

                        }
                        break;
                    default:
                        throw new IllegalStateException("Unknown profile status: " + paymentCertificateStatus);
                }
                childAt.setSubtitle(subtitle);
                // Each row gets its own listener carrying the fragment and that row's profile.
                childAt.setOnClickListener(new ClickDispatcher(10, paymentAccountProfilesFragment, paymentProfile));
                // Disabled profiles are still listed with status and date but cannot be clicked.
                childAt.setClickable(!paymentProfile.disabled);

            }
            // Only reached with i equal to the profile count, so this fills the row reserved
            // above.
            if (showDiscountProfile) {
                ListItemView childAt2 = (ListItemView) paymentAccountProfilesFragment.profilesContainer.getChildAt(i);
                childAt2.setTitle(R.string.payment_mot_discount_profile);
                childAt2.setSubtitle(R.string.payment_mot_discount_profile_add);
                childAt2.setIcon(R.drawable.ic_add_24_on_surface_emphasis_low);
                // The add row shows no status, so its decoration is set to none explicitly.
                childAt2.setIconTopEndDecorationDrawable(null);
                childAt2.setOnClickListener(new DispatchingClickListener(paymentAccountProfilesFragment, 9));

            }
        } else {
            PaymentAccountProfilesFragment.setChildCount(paymentAccountProfilesFragment.profilesContainer, 0);

        }

        // Visibility follows the real row count after filling, so the header is VISIBLE (0) with
        // any row and GONE (8) when there are none.
        int childCount2 = paymentAccountProfilesFragment.profilesContainer.getChildCount();
        View view = paymentAccountProfilesFragment.headerView;

        if (childCount2 > 0) {
            visibility = 0;

        } else {
            visibility = 8;

        }
        view.setVisibility(visibility);
    }

    @Override
    public final void onFailure(Exception exc) {
        // Kind 0 logs and falls back to the trip screen in the host activity, kind 14 shows an
        // error dialog, and any other kind logs and closes the ride details screen.
        switch (this.kind) {
            case 0:
                MotActivationSuggestionsFragment motActivationSuggestionsFragment = (MotActivationSuggestionsFragment) this.target;
                Logger.error("MotQrCodeSuggestionsSelectionFragment", exc, "onSuggestionsError()");
                ((MotQrCodeActivationActivity) motActivationSuggestionsFragment.hostActivity).showFragment(new MotTripFragment(), "trip", false);
                return;
            case 14:
                BaseTicketActivationActivity baseTicketActivationActivity = (BaseTicketActivationActivity) this.target;
                baseTicketActivationActivity.showAlertDialog(ErrorDialogs.create(baseTicketActivationActivity, null, exc));
                // Every error gets the dialog, but only a UserRequestError also puts the activity
                // into its error state.
                if (exc instanceof UserRequestError) {
                    baseTicketActivationActivity.setErrorState(true);
                }
                return;
            default:
                MicroMobilityRideDetailsActivity microMobilityRideDetailsActivity = (MicroMobilityRideDetailsActivity) this.target;
                int requestCode = MicroMobilityRideDetailsActivity.REQUEST_CODE;
                Logger.error("MicroMobilityRideDetailsActivity", exc, "onRideLoadFailed()");
                // Finishing means a failed ride load leaves no partly filled screen behind.
                microMobilityRideDetailsActivity.finish();
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            case 4:
                // Kind 4 stores the activations, shows them as QR codes and submits one
                // content-shown event describing them.
                final MotQrCodeViewerFragment viewerFragment = (MotQrCodeViewerFragment) this.target;
                List<MotActivation> list = (List<MotActivation>) obj;
                viewerFragment.activations = list;
                // Each activation is converted through a MultiPurposeCallback of kind 15 into the
                // list given to the QR codes view.
                final ArrayList qrCodes = ListUtils.map(list, null, new MultiPurposeCallback(15));
                viewerFragment.qrCodesView.setQrCodes(qrCodes);
                // The first activation alone decides the event type, id and agency, so the list
                // must be non-empty.
                final MotActivation motActivation = list.get(0);
                final String eventName;
                switch (motActivation.transitType) {
                    case BUS:
                        eventName = "mot_activation_qr_viewer_location_impression";
                        break;
                    case LIGHT_RAIL:
                        eventName = "mot_activation_qr_viewer_light_rail_impression";
                        break;
                    case CARMELIT:
                        eventName = "mot_activation_qr_viewer_carmelit_impression";
                        break;
                    default:
                        // Any transit type other than bus, light rail or carmelit throws, so no
                        // event is sent for it.
                        throw new IllegalStateException("Wrong activation transit type: " + motActivation.transitType);
                }
                final AnalyticsEvent.AnalyticsEventBuilder analyticsEventBuilder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CONTENT_SHOWN);
                analyticsEventBuilder.putString(AnalyticsAttributeKey.TYPE, eventName);
                analyticsEventBuilder.putServerId(AnalyticsAttributeKey.ID, motActivation.id);
                // The count covers the whole list even though type, id and agency describe only
                // the first entry.
                analyticsEventBuilder.putInt(AnalyticsAttributeKey.COUNT, list.size());
                DbEntityRef<TransitAgency> agencyRef = motActivation.agencyRef;
                // With no agency reference the agency id attribute is given null.
                analyticsEventBuilder.putServerId(AnalyticsAttributeKey.AGENCY_ID, agencyRef != null ? agencyRef.getServerId() : null);
                analyticsEventBuilder.putOptionalString(AnalyticsAttributeKey.AGENCY_NAME, motActivation.getAgencyName());
                viewerFragment.submitEvent(analyticsEventBuilder.build());
                return;
            case 5:
                ((v0_2) this.target).invoke(obj);
                return;
            case 8:
                // Kind 8 merges both article lists into articleData, adding an entry only for ids
                // not yet present; e.g. with id 7 stored and ids 7 and 9 arriving, only 9 is added
                // and the LiveData for 7 is left untouched.
                HelpCenterViewModel helpCenterViewModel = (HelpCenterViewModel) this.target;
                SectionArticles sectionArticles = (SectionArticles) obj;
                SimpleArrayMap articlesById = helpCenterViewModel.articleData;
                // A null result leaves the map unchanged.
                if (sectionArticles != null) {
                    Iterator<SuggestedArticle> it = sectionArticles.articles.iterator();
                    while (it.hasNext()) {
                        SuggestedArticle next = it.next();
                        if (!articlesById.containsKey(next.id)) {
                            articlesById.put(next.id, new MutableLiveData<>(new Resource(next)));

                        }
                    }
                    Iterator<SuggestedArticle> it2 = sectionArticles.moreArticles.iterator();
                    while (it2.hasNext()) {
                        SuggestedArticle next2 = it2.next();
                        if (!articlesById.containsKey(next2.id)) {
                            articlesById.put(next2.id, new MutableLiveData<>(new Resource(next2)));

                        }
                    }
                    return;
                }
                return;
            case 10:
                // Kind 10 logs how many gateways arrived, counting a null list as 0, and then
                // publishes the list, null included, to paymentGateways.
                PaymentConstants paymentConfirmationViewModel = (PaymentConstants) this.target;
                List<Object> list2 = (List<Object>) obj;
                BigDecimal defaultAmount = PaymentConstants.DEFAULT_AMOUNT;
                StringBuilder sb = new StringBuilder("updatePaymentGateways: Found ");
                Logger.debug("PaymentConfirmationViewModel", CytadexValueConverter.appendAndBuild(list2 != null ? list2.size() : 0, " available gateways", sb));
                paymentConfirmationViewModel.paymentGateways.setValue(list2);
                return;
            case 11:
                // Kind 11 fetches the purchased ticket only when the purchase result carries a
                // ticket id; with a null id nothing further happens.
                RequestDispatcher requestDispatcher = (RequestDispatcher) this.target;
                final TicketId ticketId = ((PurchaseTaskResult) obj).ticketId;
                if (ticketId != null) {
                    // The fetched ticket is handled on the computation executor by a
                    // CallbackRouter of kind 12 that carries the dispatcher and the ticket id.
                    requestDispatcher.fetchTicket(ticketId, false).addOnSuccessListener(CytadexExecutors.COMPUTATION, new CallbackRouter(12, requestDispatcher, ticketId));
                    return;
                }
                return;
            case 17:
                // Kind 17 treats the result as a push token: the channel refresh flag is cleared
                // and the token saved for the context.
                Context context = (Context) this.target;
                String str = (String) obj;
                NotificationChannels.setRefreshNeeded(context, false);
                PushTokens.save(context, str);
                return;
            case 23:
                // Kind 23 always logs the new targeting data but acts only when it differs from
                // the stored value.
                AdLoader adLoader = (AdLoader) this.target;
                UserAdsTargetingData userAdsTargetingData = (UserAdsTargetingData) obj;
                Object[] objArr = {userAdsTargetingData};
                Logger.debug("MobileAdsManager", "setUserAdsTargetingData: %s", objArr);
                AtomicReference<UserAdsTargetingData> atomicReference = adLoader.targetingData;
                // Equal data, including null against null, changes nothing; new data is stored
                // first so the runnable and the reload that follow see it.
                if (!ObjectEquality.areEqual(atomicReference.get(), userAdsTargetingData)) {
                    atomicReference.set(userAdsTargetingData);
                    CytadexExecutors.SINGLE.execute(new EventRunnable(14, adLoader, userAdsTargetingData));
                    adLoader.reloadAds("targeting_data_changes", 0L, true);
                    return;
                }
                return;
            default:
                // The default stores the purchase details and shows them right away only while the
                // fragment is resumed; otherwise they are only kept in the field.
                PurchaseFragment purchaseFragment = (PurchaseFragment) this.target;
                purchaseFragment.details = (PurchaseDetails) obj;
                if (purchaseFragment.isResumed()) {
                    purchaseFragment.showDetails(purchaseFragment.details);
                    return;
                }
                return;
        }
    }

    // Accepts only stops that are not already stored as favorites
    @Override
    public final boolean isNotDuplicateStop(Object obj) {
        // Compares the decimal text of the candidate's numeric server id with each stored stop id;
        // e.g. id 123 matches a stored stop with id "123" and the stop is rejected. With no stored
        // items the stop is accepted.
        Favorite favoriteStop = (FavoriteStop) obj;
        FavoritesProvider.StopsObserver stopsObserver = (FavoritesProvider.StopsObserver) this.target;
        boolean found = false;

        Iterable iterable = stopsObserver.stopsStore.items;
        if (iterable != null) {
            Iterator it = iterable.iterator();

            while (it.hasNext()) {
                FavoriteStop2 next = (FavoriteStop2) it.next();
                if (Integer.toString(((ServerId) favoriteStop.id).id).equals(next.stop.id)) {
                    found = true;
                    break;
                }
            }
        }
        return !found;
    }

    @Override
    public final Task then(Object obj) throws Exception {
        // Kind 1 returns a completed task holding the target, kind 2 stores the loaded app data
        // parts and continues with the fragment's onAppDataLoaded, and any other kind looks up a
        // ticket in a wallet response.
        switch (this.kind) {
            case 1: {
                ConfigFetchHandler.a_2 response = (ConfigFetchHandler.a_2) this.target;
                com.google.firebase.remoteconfig.internal.b_2 container = (com.google.firebase.remoteconfig.internal.b_2) obj;


                return Tasks.forResult(response);
            }

            case 2:
                AppDataFragment fragment = (AppDataFragment) this.target;
                // The parts are stored on the fragment before onAppDataLoaded runs, so the
                // fragment field is already set while that method builds its task.
                fragment.appDataParts = (AppDataParts) obj;
                return fragment.onAppDataLoaded(fragment.appDataParts);

            default:
                // The default treats target as the id of the wanted ticket and scans the wallet
                // tickets for the first with an equal id.
                TicketId ticketId = (TicketId) this.target;
                Ticket ticket = null;

                WalletResponse walletResponse = (WalletResponse) obj;

                Iterable tickets = walletResponse.tickets;

                // A wallet with a null ticket list behaves like one without a match.
                if (tickets != null) {
                    Iterator it = tickets.iterator();

                    while (it.hasNext()) {
                        Ticket candidate = (Ticket) it.next();
                        if (ticketId.equals(candidate.id)) {
                            ticket = candidate;
                            break;
                        }
                    }
                }

                if (ticket != null) {
                    return Tasks.forResult(ticket);

                }
                // A missing ticket fails the continuation with an ApplicationBugException naming
                // the id, instead of returning a null ticket.
                return Tasks.forException(new ApplicationBugException("Couldn't find user wallet ticket with id: " + ticketId));

        }
    }
}
