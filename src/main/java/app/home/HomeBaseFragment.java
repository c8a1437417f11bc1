/*
 * Base class for home screen fragments that ties an analytics flow to the fragment's visible time.
 * onCreate looks up a flow key by the concrete class name. onResume starts that flow, submits an
 * open event, sets the subclass's toolbar as the action bar and picks an edge-to-edge spec from a
 * theme attribute. onPause submits a close event and ends the flow. When a red badge is pending,
 * onResume also shows a genie anchored to the first toolbar image whose drawable is a visible
 * BadgeDrawable. Subclasses supply the toolbar and can extend the open event or claim URIs.
 */
package app.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.cytadex.CytadexFragment;
import com.cytadex.analytics.AnalyticsAttributeKey;
import com.cytadex.analytics.AnalyticsEventKey;
import com.cytadex.analytics.AnalyticsFlowKey;
import com.cytadex.app.CytadexAppApplication;
import com.cytadex.app.CytadexAppContext;
import com.cytadex.app.home.HomeActivity;
import com.cytadex.commons.utils.UiUtils;
import com.cytadex.genies.Genie;
import com.sanjuan.redtulum.R;

import analytics.AnalyticsEvent;
import analytics.AnalyticsRecorder;

import badges.RedBadgeInfoStore;

import genies.GenieTracker;

import utils.ContextColorUtils;
import com.cytadex.core.common.util.ContextUtilsKtKt;

import dispatch.AnalyticsDispatcher;

import app.permissions.BackNavigationSpecs;

public abstract class HomeBaseFragment extends CytadexFragment<HomeActivity> {

    /**
     * Null when no flow is registered under this class name; every analytics path in this class
     * then does nothing.
     */
    public AnalyticsFlowKey flowKey;

    public HomeBaseFragment() {
        super(HomeActivity.class);
    }

    @Override
    public final AnalyticsFlowKey getFlowKey() {
        return flowKey;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsDispatcher dispatcher = CytadexAppContext.fromContext(requireContext(), CytadexAppApplication.class).jobScheduler.eventDispatcher;
        // Keyed by getClass().getName(), so each subclass gets its own entry, not the base
        // class's.
        flowKey = dispatcher.flows.get(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();

        Context context = requireContext();
        AnalyticsFlowKey flowKey = getFlowKey();
        // Skips the close event and endFlow when there is no flow, matching onResume, which never
        // started one.
        if (flowKey == null)
            return;

        AnalyticsRecorder recorder = CytadexAppContext.fromContext(context, CytadexAppApplication.class).jobScheduler;

        // Submit close event
        AnalyticsEvent.AnalyticsEventBuilder builder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.CLOSE_ACTIVITY);
        builder.putValue(AnalyticsAttributeKey.GPS_STATUS, ContextUtilsKtKt.isAnyProviderEnabled(context, "gps", "network"));
        recorder.submitEvent(flowKey, builder.build());

        // Finish flow
        recorder.endFlow(context, flowKey, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        HomeActivity activity = requireCytadexActivity();
        Toolbar toolbar = getToolbar();
        activity.setSupportActionBar(toolbar);
        // A nonzero resolved value means the theme sets the attribute to true. A null toolbar, or
        // an unset or false attribute, falls to enterSpec.
        if (toolbar != null && ContextColorUtils.resolveAttribute(toolbar.getContext(), R.attr.isTopAppBarAlwaysDark).data != 0) {
            activity.setEdgeToEdge(BackNavigationSpecs.exitSpec);
        } else {
            activity.setEdgeToEdge(BackNavigationSpecs.enterSpec);
        }

        final AnalyticsFlowKey flowKey = getFlowKey();
        // startFlow runs before the open event is submitted, so that event is recorded under the
        // flow just started.
        if (flowKey != null) {
            AnalyticsRecorder recorder = CytadexAppContext.fromContext(activity, CytadexAppApplication.class).jobScheduler;
            recorder.startFlow(activity, flowKey);

            // Submit open event
            recorder.submitEvent(flowKey, buildOpenEvent(activity).build());
        }

        // Uses getContext rather than requireContext, so a detached fragment just skips the badge
        // step instead of throwing.
        Context context = this.getContext();
        if (context == null) {
            return;
        }

        RedBadgeInfoStore store = RedBadgeInfoStore.get(context);
        if (!store.hasBadge()) {
            return;
        }

        ViewGroup group = getToolbar();
        if (group != null) {
            // Only direct children of the toolbar are scanned; break stops at the first visible
            // badge, so at most one genie is shown per resume.
            for (int i = 0, childCount = group.getChildCount(); i < childCount; i++) {
                View child = group.getChildAt(i);
                if (child instanceof ImageView) {
                    Drawable drawable = ((ImageView) child).getDrawable();
                    if (drawable instanceof BadgeDrawable && ((BadgeDrawable) drawable).visible) {
                        // The offset is 7dp horizontally and minus 14dp vertically, converted to
                        // pixels and truncated to int.
                        int horOffset = (int) UiUtils.dpToPx(this.getContext(), 7f);
                        int verOffset = -((int) UiUtils.dpToPx(this.getContext(), 14f));
                        GenieTracker.instance.show(Genie.DRAWER_BADGE, child, this.hostActivity,
                                horOffset, verOffset);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public final void submit(@NonNull AnalyticsEvent event) {
        // Events are silently dropped while the fragment is detached or has no flow key.
        Context context = getContext();
        if (context == null) {
            return;
        }
        AnalyticsFlowKey flowKey = getFlowKey();
        if (flowKey == null) {
            return;
        }
        AnalyticsRecorder recorder = CytadexAppContext.fromContext(context, CytadexAppApplication.class).jobScheduler;
        recorder.submitEvent(flowKey, event);
    }

    public abstract Toolbar getToolbar();

    @NonNull
    public AnalyticsEvent.AnalyticsEventBuilder buildOpenEvent(@NonNull Context context) {
        AnalyticsEvent.AnalyticsEventBuilder analyticsBuilder = new AnalyticsEvent.AnalyticsEventBuilder(AnalyticsEventKey.OPEN_ACTIVITY);
        analyticsBuilder.putValue(AnalyticsAttributeKey.GPS_STATUS, ContextUtilsKtKt.isAnyProviderEnabled(context, "gps", "network"));
        // The badge count is read fresh from the store each time an open event is built.
        analyticsBuilder.putInt(AnalyticsAttributeKey.RED_BADGE_COUNT, RedBadgeInfoStore.get(context).getCount());
        return analyticsBuilder;
    }

    /**
     * Returns false by default; subclasses override this to accept URIs they can handle.
     */
    public boolean shouldHandleUri(@NonNull Uri uri) {
        return false;
    }
}
