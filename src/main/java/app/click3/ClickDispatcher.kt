/*
 * Routes a tap to one of sixteen handlers, chosen by the integer kind fixed at construction. Each
 * handler casts target to the screen, adapter or view that kind expects. Most handlers follow the
 * same path: build a BUTTON_CLICK analytics event, send it through the target, then open a dialog,
 * fragment or activity, or issue a request. The pairing of kind and target type is kept only by
 * whoever creates the listener, so a mismatched pair fails with a ClassCastException at click
 * time. The adapter-backed kinds read their row holder from view.tag, so those row views must
 * carry the holder as their tag.
 */
package app.click3

import adapters.ClickTagHolder
import analytics.AnalyticsEvent
import android.content.Intent
import android.content.UriMatcher
import android.os.Bundle
import android.view.View
import androidx.appcompat.view.menu.h_2
import androidx.appcompat.widget.d0_2
import app.callback.ForwardingCallback
import app.payment.certificate.BaseDialogFragment
import app.payment.certificate.TextCertificateFragment
import collections.CollectionUtils
import collections.ListUtils
import com.google.android.gms.tasks.Tasks
import com.cytadex.CytadexExecutors
import com.cytadex.analytics.AnalyticsAttributeKey
import com.cytadex.analytics.AnalyticsEventKey
import com.cytadex.app.actions.notifications.NotificationActionCallback
import com.cytadex.app.actions.notifydriver.NotifyDriverLineSelectionActivity
import com.cytadex.app.carpool.BaseCarpoolItinerariesActivity
import com.cytadex.app.compare.ItineraryCompareOnMapActivity
import com.cytadex.app.mot.model.MotActivation
import com.cytadex.app.mot.qr.MotQrFragment
import com.cytadex.app.mot.qr.StationQrCodeCardView
import com.cytadex.gallery.EmbeddedGalleryFragment
import com.cytadex.itinerary.model.Itinerary
import com.cytadex.itinerary.model.leg.CarpoolLeg
import com.cytadex.micromobility.damage.MicroMobilityReportDamageActivity
import com.cytadex.payment.account.PaymentAccountActivity
import com.cytadex.payment.account.external.mot.MotPaymentAccountActivity
import com.cytadex.payment.account.paymentmethod.PaymentMethodFragment
import com.cytadex.payment.account.paymentmethod.PaymentMethodsDialogFragment
import com.cytadex.payment.account.profile.PaymentAccountAddProfileActivity
import com.cytadex.payment.history.TransactionHistoryActivity
import com.cytadex.payment.protocol.TransactionsRequest
import com.cytadex.request.RequestOptions
import com.cytadex.ticketing.activation.TicketActivationOptionsBottomSheet
import com.cytadex.view.PromotionBannerView
import com.sanjuan.redtulum.R
import com.cytadex.commons.utils.StringUtils2
import common.VersionUtils
import converters.ElementConverter
import damage.ServerIdCallable
import micromobility.MicroMobilityManager
import dialogs.AlertDialogFactory
import dialogs.PickerDialogFragment
import dispatch.CallbackDispatcher
import helpcenter.ArticleAdapter
import helpcenter.HelpCenterArticleFragment
import interop.StringFormat
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.regex.Pattern
import app.payment.request.RemovePaymentMethodRequest
import profiles.PaymentProfileDetailsFragment
import profiles.ProfileAdapter
import profiles.ProfileFragment
import requests.HistoryTripPlanUiEvent
import app.payment.token.PaymentRequestType
import text.ClassNames
import app.dispatch4.SwitchDeviceResult
import verification.TaskCompleteListener
import zendesk.support.SimpleArticle

/**
 * Holds no state besides target and kind, and each click re-reads everything it needs from target.
 * Any change to the target between clicks is therefore seen on the next tap.
 */
public class ClickDispatcher(public val target: Any, public val kind: Int) : View.OnClickListener {
    public override fun onClick(view: View) {
        // Kinds 0 to 14 have their own branches. Any other value, negative or larger, falls to the
        // damage-report branch at the end.
        when (kind) {
            0 -> {
                val fragment = target as MotQrFragment
                // Only the first activation in the fragment's list supplies the id logged with the
                // cancel event.
                val activation: MotActivation = CollectionUtils.first(fragment.activations)
                val event = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                event.addString(
                    AnalyticsAttributeKey.TYPE,
                    "mot_cancel_purchase_clicked"
                )
                event.addNullable(
                    AnalyticsAttributeKey.ID,
                    activation.id
                )
                fragment.sendEvent(event.build())
                val dialogBuilder = AlertDialogFactory.AlertDialogBuilder(fragment.requireContext())
                // The same tag string is passed to show below, so the dialog can be found in the
                // child fragment manager under that name.
                dialogBuilder.setTag("cancel_purchase_dialog_fragment_tag")
                dialogBuilder.setIcon(
                    R.drawable.img_cancel_ticket,
                    false
                )
                dialogBuilder.setTitle(R.string.payment_mot_cancel_popup_title)
                dialogBuilder.setMessage(R.string.payment_mot_cancel_popup_message)
                dialogBuilder.setPositiveButton(R.string.payment_mot_cancel_popup_yes_action)
                dialogBuilder.setNegativeButton(R.string.payment_mot_cancel_popup_no_action)
                dialogBuilder.setCancelable(true)
                val dialog = dialogBuilder.build()
                // Shown on the child fragment manager, so the dialog is tied to this fragment
                // rather than to the hosting activity.
                dialog.show(
                    fragment.childFragmentManager,
                    "cancel_purchase_dialog_fragment_tag"
                )
            }

            1 -> {
                // When no listener is set, the safe call makes the tap do nothing.
                val listener = (target as StationQrCodeCardView).listener
                listener?.onQrCodeClicked()
            }

            2 -> {
                val adapter = target as BaseCarpoolItinerariesActivity.ItineraryAdapter
                val activity = adapter.activity
                val holder = view.tag as BaseCarpoolItinerariesActivity.ItineraryViewHolder
                // A position of -1 means no row is bound to the holder. The check keeps the index
                // into itineraries in range.
                val position = holder.getAdapterPosition()
                if (position != -1) {
                    val itinerary: Itinerary = activity.itineraries[position]
                    // View type 2 takes its leg from pooledLegs, and every other view type takes
                    // it from soloLegs. Both results are cast to CarpoolLeg, and the same position
                    // is passed on.
                    if (holder.getItemViewType() != 2) {
                        val leg = activity.soloLegs.getLeg(itinerary)
                        activity.openItinerary(itinerary, leg as CarpoolLeg, position)
                    } else {
                        val leg = activity.pooledLegs.getLeg(itinerary)
                        activity.openItinerary(itinerary, leg as CarpoolLeg, position)
                    }
                }
            }

            3 -> {
                val adapter = target as ArticleAdapter
                val holder = view.tag as ClickTagHolder
                val position = holder.getAdapterPosition()
                // Same -1 guard as the itinerary list, protecting the index into articles.
                if (position != -1) {
                    val article: SimpleArticle = adapter.articles[position]
                    val fragment = adapter.fragment
                    val event = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                    event.addString(
                        AnalyticsAttributeKey.TYPE,
                        "help_center_article_clicked"
                    )
                    event.addLong(
                        AnalyticsAttributeKey.ID,
                        article.getId()
                    )
                    fragment.sendEvent(event.build())
                    val activity = fragment.activity
                    val articleId: Long = article.getId()
                    val sectionName = fragment.ownerSectionName
                    val uriMatcher: UriMatcher = HelpCenterArticleFragment.URI_MATCHER
                    // The article id and section name go through the fragment's arguments Bundle,
                    // which the framework restores when the fragment is recreated.
                    val arguments = Bundle()
                    arguments.putLong("articleId", articleId)
                    arguments.putString("ownerSectionName", sectionName)
                    val articleFragment = HelpCenterArticleFragment()
                    articleFragment.arguments = arguments
                    activity.showFragment(articleFragment, true)
                }
            }

            4 -> {
                val device = target as SwitchDeviceResult
                val codePattern: Pattern = SwitchDeviceResult.CODE_PATTERN
                val event = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                event.addString(AnalyticsAttributeKey.TYPE, "resend_code")
                device.sendEvent(event.build())
                val id = device.challengeId
                // With a challenge id present, the request carries the phone, country code and
                // code, and answers go to paymentListener. Without one, only the phone and country
                // code are sent, and answers go to resendListener. Both paths set forceRefresh to
                // true.
                if (id != null) {
                    val request = PaymentRequestType(
                        device.currentPhoneNumber(),
                        device.countryCode,
                        device.phone,
                        device.code
                    )
                    val path = request.path()
                    val options = device.createRequestOptions()
                    options.forceRefresh = true
                    device.sendRequest(path, request, options, device.paymentListener)
                } else {
                    val request2 = HistoryTripPlanUiEvent(
                        device.currentPhoneNumber(),
                        device.countryCode
                    )
                    val path2 = request2.path()
                    val options2 = device.createRequestOptions()
                    options2.forceRefresh = true
                    device.sendRequest(path2, request2, options2, device.resendListener)
                }
            }

            5 -> {
                val activity = target as NotifyDriverLineSelectionActivity
                val resultCode = NotifyDriverLineSelectionActivity.RESULT_CODE
                // Tapping only closes the screen; this branch sets no result before finish.
                activity.finish()
            }

            6 -> {
                val activity = target as MotPaymentAccountActivity
                val requestCode = MotPaymentAccountActivity.REQUEST_CODE
                val event = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                event.addString(
                    AnalyticsAttributeKey.TYPE,
                    "payment_account_transaction_history_clicked"
                )
                activity.sendEvent(event.build())
                val domain = TransactionsRequest.TransactionsDomain.MOT
                val intent = Intent(activity, TransactionHistoryActivity::class.java)
                // The MOT domain travels as the "transactionsDomain" extra of the history screen's
                // intent.
                intent.putExtra("transactionsDomain", domain)
                activity.startActivity(intent)
            }

            7 -> {
                val fragment = target as TextCertificateFragment
                val manager = fragment.childFragmentManager
                // The tag lookup means that a second tap while the input dialog is already showing
                // opens nothing new.
                if (manager.findFragmentByTag("text_input_fragment") == null) {
                    val profileCertificationTextSpec = fragment.textSpec
                    val value = fragment.inputValue
                    val info = ProfileCertificateTextInputInfo(
                        "request_input",
                        profileCertificationTextSpec.title,
                        profileCertificationTextSpec.subtitle,
                        profileCertificationTextSpec.inputField,
                        if (value != null) value.value else profileCertificationTextSpec.defaultValue
                    )
                    val dialog = BaseDialogFragment()
                    // The capacity of 1 matches the single entry put into the bundle.
                    val bundle = Bundle(1)
                    bundle.putParcelable("textInputInfo", info)
                    dialog.arguments = bundle
                    dialog.show(manager, "text_input_fragment")
                }
            }

            8 -> {
                val sheet = target as TicketActivationOptionsBottomSheet
                // Unlike dismiss, dismissAllowingStateLoss does not throw if the host's state has
                // already been saved.
                sheet.dismissAllowingStateLoss()
            }

            9 -> {
                (target as ItineraryCompareOnMapActivity).showZoomMenu(view)
            }

            10 -> {
                val fragment = target as PickerDialogFragment
                val listener = fragment.getListener()
                if (listener != null) {
                    val key = fragment.requestKey
                    // The selected index is read twice, once for the index and once to pick the
                    // item, and both go to the listener with the request key. With no listener the
                    // pick is dropped.
                    listener.onItemPicked(fragment.getSelectedIndex(), fragment.items[fragment.getSelectedIndex()], key)
                }
                // Runs whether or not a listener exists, so the picker always closes on this tap.
                fragment.dismiss()
            }

            11 -> {
                val fragment = target as PaymentMethodsDialogFragment
                // A click on a view without an ItemTag does nothing at all, not even dismiss.
                val tag = view.tag as PaymentMethodsDialogFragment.ItemTag?
                if (tag != null) {
                    val action = tag.action
                    when (action) {
                        "credit_card" -> {
                            // A "credit_card" item with no card sets no result. The dialog still
                            // closes below.
                            if (tag.creditCard != null) {
                                val result = ForwardingCallback(tag, 17)
                                fragment.setResult(PaymentMethodsDialogFragment.ResultKey::class.java, result)
                            }
                        }

                        "add" -> {
                            val `object` = StringFormat(13)
                            fragment.setResult(PaymentMethodsDialogFragment.ResultKey::class.java, `object`)
                        }
                    }
                    // Any action other than the two handled ones also reaches this line, so the
                    // dialog closes without setting a result.
                    fragment.dismissAllowingStateLoss()
                }
            }

            12 -> {
                val fragment = target as PaymentMethodFragment
                val event = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                event.addString(
                    AnalyticsAttributeKey.TYPE,
                    "confirm_clicked"
                )
                fragment.sendEvent(event.build())
                // The cast assumes the hosting activity is a PaymentAccountActivity; any other
                // host throws here.
                val activity = fragment.activity as PaymentAccountActivity
                val request = RemovePaymentMethodRequest(
                    activity.serviceContext.get(),
                    fragment.paymentMethodId
                )
                val clazz: Class<*> = RemovePaymentMethodRequest::class.java
                val builder = StringBuilder()
                ClassNames.appendClassName(clazz, builder, "#")
                // The key is the class name, "#", then the hash of the payment method id, for
                // example name#12345. Repeated removals of the same id always produce the same
                // key. Different ids can collide only if their hash codes match.
                val key = builder.append(request.paymentMethodId.hashCode()).toString()
                val options = RequestOptions()
                options.forceRefresh = true
                // forceRefresh is set on a fresh RequestOptions, and the result goes to the
                // fragment's removeListener.
                activity.execute(key, request, options, fragment.removeListener)
            }

            13 -> {
                val adapter = target as ProfileAdapter
                val holder = view.tag as ClickTagHolder
                val position = holder.getAdapterPosition()
                // Same -1 guard as the other lists; a click with no listener set is ignored after
                // the bounds check.
                if (position != -1) {
                    val profile = adapter.profiles[position]
                    val listener = adapter.listener
                    if (listener != null) {
                        val fragment = listener as ProfileFragment
                        val event = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK)
                        event.addString(
                            AnalyticsAttributeKey.TYPE,
                            "profile_clicked"
                        )
                        event.addValue(
                            AnalyticsAttributeKey.ID,
                            profile.profileId
                        )
                        fragment.sendEvent(event.build())
                        val activity = fragment.activity as PaymentAccountAddProfileActivity
                        // A profile with no cards is chosen at once with an empty card list. A
                        // profile with cards opens the details fragment instead, which gets the
                        // profile as a Parcelable argument.
                        if (CollectionUtils.isEmpty(profile.cards)) {
                            val emptyList = Collections.EMPTY_LIST
                            activity.onProfileSelected(profile, emptyList)
                        } else {
                            val arguments = Bundle()
                            arguments.putParcelable("profile", profile)
                            val detailsFragment = PaymentProfileDetailsFragment()
                            detailsFragment.arguments = arguments
                            activity.pushFragment(detailsFragment, true)
                        }
                    }
                }
            }

            14 -> {
                // Within this branch, view names the banner target, shadowing the clicked view
                // passed to onClick.
                val view = target as PromotionBannerView
                // Mode 0 is Context.MODE_PRIVATE. The shown time is the current wall-clock
                // milliseconds, written before refresh runs and before the listener hears of the
                // dismissal.
                view.impressionStore.markShown(
                    view.context.getSharedPreferences("promotion_banner_view", 0),
                    System.currentTimeMillis()
                )
                view.refresh()
                val listener = view.listener
                listener?.onDismiss()
            }

            else -> {
                // Fallback for every kind not matched above, so its target must be the
                // damage-report activity.
                val activity = target as MicroMobilityReportDamageActivity
                val text = StringUtils2.trimmed(activity.descriptionView.text)
                val fragment = activity.findFragmentById(R.id.gallery) as EmbeddedGalleryFragment
                val images = fragment.images
                // A report is sent only when the trimmed description is non-empty and at least one
                // image exists. Otherwise the tap does nothing and shows no message.
                if (!StringUtils2.isEmpty(text) && !CollectionUtils.isEmpty(images)) {
                    val event = AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.REPORT_SEND_CLICKED)
                    event.addString(AnalyticsAttributeKey.TYPE, "send_report_clicked")
                    // COUNT records how many images are attached, for example 3 for three gallery
                    // images.
                    event.addInt(AnalyticsAttributeKey.COUNT, images.size)
                    activity.sendEvent(event.build())
                    // Progress is shown before the asynchronous chain starts. The completion
                    // listener is registered on the same chain, so it runs after success or
                    // failure alike.
                    activity.showProgress(null)
                    val resolver = MicroMobilityManager.get()
                    val reportId = activity.reportId
                    val reportType = activity.reportType
                    val list = ListUtils.map(images, null, ElementConverter(17))
                    val executor: ExecutorService = CytadexExecutors.COMPUTATION
                    val callable = ServerIdCallable(resolver, 0)
                    // Tasks.call runs the callable on the computation executor, off the main
                    // thread. onSuccessTask runs the continuation on that executor only after the
                    // first task succeeds, so a failure skips it and reaches the failure listener.
                    val task = Tasks.call(executor, callable)
                    val continuation = NotificationActionCallback(reportId, reportType, text, list, 4)
                    val task2 = task.onSuccessTask(executor, continuation).addOnSuccessListener(CallbackDispatcher(activity, 22)).addOnFailureListener(SelectRouteClickListener(activity, 18))
                    // Listeners added without an executor run on the main thread, so the
                    // completion handler can touch the activity's views.
                    task2.addOnCompleteListener(
                        TaskCompleteListener(
                            activity,
                            14
                        )
                    )
                }
            }
        }
    }
}
