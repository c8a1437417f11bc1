/*
 * Shows a server-described screen for an active ride inside a scroll view that fills its viewport:
 * a title and subtitle with a divider, a remote Lottie animation, an image caption, a list of
 * colored text rows, and an action button with instructions. Both bind and bindRide run the same
 * binding from a RideRealTimeInfo, and when it carries no remote screen every part is hidden. The
 * animation view's tag remembers the URL last loaded, so rebinding with the same screen leaves the
 * animation alone. A null screen clears that tag, so the next screen loads its animation again.
 */
package com.cytadex.app.tod.bottomsheet.stateviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import clicks.ViewClickListener;

import com.airbnb.lottie.LottieAnimationView;
import app.lottie.HideOnLoadFailListener;
import com.cytadex.app.tod.TodRideTexts;
import com.cytadex.app.tod.model.TodRide;
import com.cytadex.commons.utils.UiUtils;
import com.sanjuan.redtulum.R;

import sheet.TodHeadingToPickupPresenter;

import realtime.ColoredTextItem;
import realtime.RideRealTimeInfo;
import realtime.RideTag;
import realtime.TodRemoteScreenInfo;

import utils.ContextColorUtils;
import util.ObjectEquality;

import java.util.ArrayList;

import collections.CollectionUtils;

import app.image3.ImageBinder;

public class TodActiveRideRemoteScreenView extends NestedScrollView implements TodHeadingToPickupPresenter {
    /**
     * Zero, used as the default style attribute, as the start index for inflating list rows, and
     * as the loop start.
     */
    public static final int DEFAULT_VALUE = 0;

    @NonNull
    public final TextView actionInstructionsView;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final ImageView dividerView;

    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final TextView imageSubtitleView;

    @NonNull
    public final TextView listItemsTitleView;

    @NonNull
    public final LinearLayout listItemsContainer;

    public TodActiveRideRemoteScreenView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, DEFAULT_VALUE);
    }

    public TodActiveRideRemoteScreenView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the inflated content to at least the viewport height when the content is
        // shorter.
        setFillViewport(true);
        inflate(context, R.layout.tod_active_ride_remote_screen_view, this);

        titleView = findViewById(R.id.title);
        subtitleView = findViewById(R.id.subtitle);
        dividerView = findViewById(R.id.divider);
        animationView = findViewById(R.id.image);
        imageSubtitleView = findViewById(R.id.image_subtitle);
        listItemsTitleView = findViewById(R.id.list_items_title);
        listItemsContainer = findViewById(R.id.list_items_container);
        actionInstructionsView = findViewById(R.id.action_instructions);

        actionButton = findViewById(R.id.tod_autonomous_ride_action_button);
        actionButton.setOnClickListener(new ViewClickListener(this, 20));
        // Queues one more layout pass on the UI thread, to run after construction finishes.
        post(() -> requestLayout());
    }

    @NonNull
    @Override
    public final View asView() {
        return this;
    }

    @Override
    public void setSlideOffset(float slideOffset) {
        // Intentionally empty
    }

    @Override
    public final void bindRide(@NonNull TodRide ride, @Nullable RideRealTimeInfo realTimeInfo) {
        final Context context = getContext();
        // This is 42dp converted to pixels for the screen density, for example 126px at a density
        // of 3. It is only ever applied as bottom padding, and top, left and right padding are
        // reset to 0 on every bind.
        int originalTopPadding = (int) UiUtils.dpToPx(context, 42f);
        // Bottom padding is only needed when there is no footer
        setPadding(0, 0, 0, realTimeInfo != null && realTimeInfo.footer != null ? 0 : originalTopPadding);
        final TodRemoteScreenInfo remoteScreen = (realTimeInfo != null) ? realTimeInfo.remoteScreen : null;
        if (remoteScreen == null) {
            UiUtils.setVisibility(GONE, titleView, subtitleView, dividerView, animationView, imageSubtitleView, listItemsTitleView, listItemsContainer, actionButton, actionInstructionsView);
            // Forgetting the loaded URL here makes the next non-null animation URL compare unequal
            // below, so that animation is loaded, shown and played again even if it matches the
            // one before.
            animationView.setTag(null);
            return;
        }

        UiUtils.setTextOrGone(titleView, remoteScreen.title);
        UiUtils.setTextOrGone(subtitleView, remoteScreen.subtitle);
        // The divider shows when either the title or the subtitle is non-null; for example, a
        // subtitle alone still shows it.
        dividerView.setVisibility(remoteScreen.title != null || remoteScreen.subtitle != null ? VISIBLE : GONE);

        final String animationUrl = remoteScreen.animationUrl;
        // The tag holds the URL of the animation already loaded, and only a changed URL resets and
        // restarts the view. Repeated binds with the same URL therefore do not restart playback.
        if (!ObjectEquality.areEqual((String) animationView.getTag(), animationUrl)) {
            animationView.setTag(animationUrl);
            // A repeat count of 0 plays the animation once.
            animationView.setRepeatCount(0);
            // The failure listener is attached before the load begins, so a failed load reaches
            // it.
            animationView.setFailureListener(new HideOnLoadFailListener(animationView));
            animationView.setAnimationFromUrl(animationUrl);
            animationView.setVisibility(VISIBLE);
            animationView.playAnimation();
        }

        UiUtils.setTextOrGone(imageSubtitleView, remoteScreen.imageSubtitle);
        UiUtils.setTextOrGone(listItemsTitleView, remoteScreen.listItemsTitle);
        ArrayList<ColoredTextItem> listItems = remoteScreen.listItems;
        // An empty or missing list drops all rows from an earlier bind, so stale rows do not
        // linger.
        if (CollectionUtils.isEmpty(listItems)) {
            listItemsContainer.removeAllViews();
            listItemsContainer.setVisibility(GONE);
        } else {
            int listItemsSize = listItems.size();
            // Row i is cast to TextView below, so this call must leave at least listItemsSize
            // TextView children starting at index 0.
            UiUtils.inflateChildren(listItemsContainer, R.layout.tod_ride_remote_screen_list_item_spec, DEFAULT_VALUE, listItemsSize);
            for (int i = DEFAULT_VALUE; i < listItemsSize; i++) {
                TextView view = (TextView) listItemsContainer.getChildAt(i);
                ColoredTextItem item = listItems.get(i);
                UiUtils.setTextOrGone(view, item.text);
                // The item's color is a theme attribute resolved against the row's own context, so
                // it follows that row's theme.
                view.setTextColor(ContextColorUtils.getColor(view.getContext(), item.color.getColorAttrId()));
                ImageBinder.bindTextDrawable(view, UiUtils.Edge.LEFT, item.icon);
                // Rows without an icon are centered, while rows with an icon are start-aligned so
                // the text sits next to the left drawable.
                view.setTextAlignment(item.icon == null ? View.TEXT_ALIGNMENT_CENTER : View.TEXT_ALIGNMENT_TEXT_START);
                view.setGravity(item.icon == null ? Gravity.CENTER : Gravity.START);
            }
            listItemsContainer.setVisibility(VISIBLE);
        }

        final RideTag tag = remoteScreen.tag;
        if (tag != null) {
            // Only a non-null tag rebinds the button and its instructions.
            TodRideTexts.bindActionButton(actionButton, actionInstructionsView, tag);
        }
    }

    @Override
    public final void bind(@NonNull TodRide ride, @Nullable RideRealTimeInfo realTimeInfo) {
        // Runs the same binding as bindRide, so both interface entry points behave alike.
        bindRide(ride, realTimeInfo);
    }

    @Override
    public int getPeekHeight() {
        // Returns the MATCH_PARENT constant (-1), not a pixel height.
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
