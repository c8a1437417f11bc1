/*
 * Dispatches view clicks to one of several screen handlers chosen by the integer kind. The
 * receiving object and two arguments are stored at construction and cast back to their expected
 * types inside onClick. Kind 0 logs and opens walking directions, 1 opens a stop's line schedule,
 * 2 forwards to DefaultInAppMessageViewWrapper, 3 toggles ticket details, and 4 opens the employee
 * account screen. Kind 5 and every other value log an account click and start purchase
 * registration. Callers must pass objects that match the kind, because a mismatch only fails, with
 * ClassCastException, when the view is clicked.
 */
package app.callbacks2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.braze.models.inappmessage.IInAppMessageImmersive;
import com.braze.models.inappmessage.MessageButton;
import com.braze.ui.inappmessage.DefaultInAppMessageViewWrapper;
import com.cytadex.CytadexActivity;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.app.lineschedule.LineScheduleActivity;
import com.cytadex.app.linedetail.ui.LineDetailFragment;
import com.cytadex.commons.utils.UiUtils;
import com.cytadex.map.walking.MapWalkingDirectionsActivity;
import com.cytadex.network.model.ServerId;
import com.cytadex.payment.account.external.employee.EmployeeAccountActivity;
import com.cytadex.payment.account.model.PaymentAccountContextStatus;
import com.cytadex.payment.registration.PaymentRegistrationActivity;
import com.cytadex.payment.registration.PaymentRegistrationType;
import com.cytadex.ticketing.ticket.TicketDetailsActivity;
import com.cytadex.transit.LocationDescriptor;
import com.cytadex.transit.Schedule;
import com.cytadex.transit.TransitPatternTrips;
import com.cytadex.transit.TransitStop;
import com.cytadex.util.time.Time;
import com.cytadex.view.ScheduleView;

import app.clicks3.LineStopsAdapter;
import linedetail2.LineDetailAdapter;
import analytics.AnalyticsEvent;
import payment.account.ui.VerifiedAccountItem;
import app.payment.ExternalPaymentAccountItem;
import app.payment.account.AccountItem;
import app.viewholders.ClickTagHolder;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ClickAction implements View.OnClickListener {
   // Selects which click handler runs.
   public final int kind;
   /**
    * Receiver of the action, whose type depends on kind, for example a LineStopsAdapter for kind 1
    * or a TicketDetailsActivity for kind 3.
    */
   public final Object target;
   /**
    * First argument; for kinds 4, 5 and the default it is the account key string passed to both
    * logging and registration.
    */
   public final Object arg1;
   /**
    * Second argument; for the account kinds it is the PaymentAccountContextStatus logged with the
    * click.
    */
   public final Object arg2;

   /**
    * kind comes last so the three objects keep the same order as the fields; MultiCallback builds
    * kind 0 instances with a view model, a location and an activity.
    */
   public ClickAction(Object target, Object arg1, Object arg2, int kind) {
      this.kind = kind;
      this.target = target;
      this.arg1 = arg1;
      this.arg2 = arg2;
   }

   @Override
   public final void onClick(View view) {
    int kind = this.kind;
    Object arg2 = this.arg2;
    Object arg1 = this.arg1;
    Object target = this.target;
    switch (kind) {
      // Logs a button click of type get_directions with the destination name, then opens walking
      // directions to that location for the view model's current line.
      case 0: {
         LinesSuggestionsViewModel linesSuggestionsViewModel = (LinesSuggestionsViewModel)target;
         LocationDescriptor locationDescriptor = (LocationDescriptor)arg1;
         CytadexActivity cytadexActivity = (CytadexActivity)arg2;
         final Object defaults = AnalyticsEvent.AnalyticsEventBuilder.DEFAULT;
         AnalyticsEvent.AnalyticsEventBuilder analyticsEventBuilder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.BUTTON_CLICK);
         analyticsEventBuilder.putValue(AnalyticsAttributeKey.TYPE, "get_directions");
         analyticsEventBuilder.putString(AnalyticsAttributeKey.DESTINATION, locationDescriptor.name);
         AnalyticsEvent analyticsEvent = analyticsEventBuilder.build();
         linesSuggestionsViewModel.logEvent(analyticsEvent);
         linesSuggestionsViewModel.startActivity(MapWalkingDirectionsActivity.createIntent(cytadexActivity, locationDescriptor, linesSuggestionsViewModel.state.line));
         return;
      }
      case 3: {
         TicketDetailsActivity ticketDetailsActivity = (TicketDetailsActivity)target;
         View arrowView = (View)arg1;
         List views = (List)arg2;
         // The flag lives on the activity, so every listener built for that activity shares one
         // expanded state.
         AtomicBoolean expanded = ticketDetailsActivity.detailsExpanded;
         boolean get = expanded.get();
         expanded.set(!get);
         // When the new state is expanded the arrow turns to 180 degrees and the views become
         // VISIBLE (0); collapsing turns it back to 0 degrees and hides them with GONE (8).
         arrowView.animate().rotation(!get ? 180.0f : 0.0f).start();
         UiUtils.setVisibility(!get ? 0 : 8, views);
         return;
      }
      case 2: {
         DefaultInAppMessageViewWrapper.e((DefaultInAppMessageViewWrapper)target, (MessageButton)arg1, (IInAppMessageImmersive)arg2, view);
         return;
      }
      case 1: {
         // Nothing happens without a listener; a listener that is not a LineDetailFragment fails
         // the cast below.
         LineStopsAdapter.StopSelectionListener n = ((LineStopsAdapter)target).stopSelectionListener;
         if (n != null) {
            final ClickTagHolder clickTagHolder = (ClickTagHolder)arg1;
            final ScheduleView scheduleView = (ScheduleView)arg2;
            final String displayType = ((ScheduleView)scheduleView).getDisplayType();
            final LineDetailFragment lineDetailFragment = (LineDetailFragment)n;
            final int adapterPosition = ((RecyclerView.ViewHolder)clickTagHolder).getAdapterPosition();
            // -1 is RecyclerView.NO_POSITION, seen when the holder is no longer bound, so the
            // click is dropped.
            if (adapterPosition != -1) {
               final LineStopsAdapter adapter = lineDetailFragment.getLineStopsAdapter();
               if (adapter == null) {
                  return;
               }
               // A LineDetailAdapter contributes all its line groups, and any other adapter
               // contributes its single lineGroup, so the schedule screen always gets a list.
               final List list = (adapter instanceof LineDetailAdapter) ? ((LineDetailAdapter)adapter).lineGroups : Collections.singletonList(adapter.lineGroup);
               final TransitStop transitStop = adapter.stops.get(adapterPosition);
               Time time;
               // With a nonzero day offset the time comes from the pattern's schedule, or else
               // from the base time shifted by whole days; with offset 0 the fragment's selected
               // time is used as is.
               if (lineDetailFragment.retryState.dayOffset != 0) {
                  time = null;
                  ServerId serverId = adapter.pattern.id;
                  final TransitPatternTrips patternTrips;
                  patternTrips = adapter.patternTrips;
                  Schedule schedule;
                  if (patternTrips != null) {
                     // The schedule stays null when trips are not loaded or have no entry for this
                     // pattern id.
                     schedule = patternTrips.schedules.get(serverId);
                  }
                  else {
                     schedule = null;
                  }
                  if (schedule != null) {
                     time = schedule.getTime();
                  }
                  if (time == null) {
                     final LineDetailFragment.LineDetailRetryState retryState = lineDetailFragment.retryState;
                     final Time e = retryState.time;
                     long n2;
                     if (e != null) {
                        n2 = e.getMillis();
                     }
                     else {
                        n2 = System.currentTimeMillis();
                     }
                     final Object creator = Time.CREATOR;
                     // The base is the retry state's time or else the current time; for example
                     // dayOffset 2 and a base of 1,000 ms gives 2 × 86,400,000 + 1,000 =
                     // 172,801,000 ms, and a negative offset moves back by days.
                     time = new Time(TimeUnit.DAYS.toMillis(1L) * retryState.dayOffset + n2);
                  }
               }
               else {
                  time = lineDetailFragment.selectedTime;
               }
               // The schedule opens before the analytics event is built; the event then records
               // the display type, the clicked stop id and its row position.
               lineDetailFragment.startActivity(LineScheduleActivity.createIntent((Context)lineDetailFragment.requireContext(), lineDetailFragment.lineId, ServerId.fromList(list), transitStop.serverId, null, time));
               final Object defaults = AnalyticsEvent.AnalyticsEventBuilder.DEFAULT;
               final AnalyticsEventKey line_SCHEDULE_CLICKED = AnalyticsEventKey.LINE_SCHEDULE_CLICKED;
               final AnalyticsEvent.AnalyticsEventBuilder analyticsEventBuilder2 = new AnalyticsEvent.AnalyticsEventBuilder(line_SCHEDULE_CLICKED);
               analyticsEventBuilder2.putValue(AnalyticsAttributeKey.SCHEDULE_TYPE, displayType);
               analyticsEventBuilder2.putServerId(AnalyticsAttributeKey.STOP_ID, transitStop.serverId);
               analyticsEventBuilder2.putInt(AnalyticsAttributeKey.STOP_INDEX, adapterPosition);
               lineDetailFragment.submitEvent(analyticsEventBuilder2.build());
               return;
            }
         }
         return;
      }
      // Logs the click with the account key and status, then starts purchase registration for that
      // key; the default branch repeats this flow for AccountItem targets.
      case 5: {
         ExternalPaymentAccountItem externalPaymentAccountItem = (ExternalPaymentAccountItem)target;
         String key2 = (String)arg1;
         externalPaymentAccountItem.logAccountClick(key2, (PaymentAccountContextStatus)arg2);
         externalPaymentAccountItem.startActivity(PaymentRegistrationActivity.createStartIntent((Context)externalPaymentAccountItem.requireContext(), PaymentRegistrationType.PURCHASE, key2));
         return;
      }
      // Uses the same logging as the other account kinds, but opens EmployeeAccountActivity with a
      // plain intent that carries no key.
      case 4: {
         VerifiedAccountItem verifiedAccountItem = (VerifiedAccountItem)target;
         String key3 = (String)arg1;
         verifiedAccountItem.logAccountClick(key3, (PaymentAccountContextStatus)arg2);
         Context context = verifiedAccountItem.requireContext();
         int flags = EmployeeAccountActivity.flags;
         verifiedAccountItem.startActivity(new Intent(context, EmployeeAccountActivity.class));
         return;
      }
      default: {
         ((AccountItem)target).logAccountClick((String)arg1, (PaymentAccountContextStatus)arg2);
         final AccountItem accountItem = (AccountItem)target;
         accountItem.startActivity(PaymentRegistrationActivity.createStartIntent((Context)accountItem.requireContext(), PaymentRegistrationType.PURCHASE, (String)arg1));
      }
    }
  }
}
