/*
 * Base dialog fragment that shows subclass content inside a scrollable bottom sheet, under an app
 * bar that swaps between a small handle and a full toolbar. onCreateView inflates the frame and
 * places the subclass content in the scroll view. onActivityCreated then fetches the sheet
 * behavior and wires the scroll listener, the navigation click and the state callback. The swap
 * uses two animator sets built on first use; SheetStateCallback triggers them through showToolbar
 * and hideToolbar, which check the current visibility of toolbar and handle first.
 */
package app.click2;

import com.sanjuan.redtulum.R;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Property;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import animation.SheetInterpolator;

import animations.ProgressProperty;


import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.cytadex.AnalyticsSubmitter;
import com.cytadex.CytadexActivity;

import java.util.ArrayList;

public abstract class ToolbarBottomSheetDialog<A extends CytadexActivity> extends AnalyticsSubmitter<A> {
    public AppBarLayout appBar;
    public Toolbar toolbar;
    public View handle;
    public NestedScrollView scrollView;

    /**
     * Null until onActivityCreated finds the view; ScrollChangeListener checks for that.
     */
    public BottomSheetBehavior<?> behavior;

    /**
     * Both sets are built in createAnimators on first use and then reused.
     */
    public AnimatorSet showToolbarAnimator;
    public AnimatorSet hideToolbarAnimator;

    @NonNull
    public final ScrollChangeListener scrollListener;

    @NonNull
    public final SheetStateCallback sheetCallback;

    @NonNull
    public final Rect visibleRect;

    {
        // Created per instance in the initializer, so each listener holds this dialog from
        // construction on.
        scrollListener = new ScrollChangeListener(this);

        sheetCallback = new SheetStateCallback(this);

        visibleRect = new Rect();

        // The style is set before the dialog exists, so getTheme in onCreateDialog returns this
        // theme.
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_Cytadex_BottomSheetDialog_NoDim);

    }

    public ToolbarBottomSheetDialog() {
        super((Class<A>) (Class) CytadexActivity.class);
    }

    public static void showToolbar(ToolbarBottomSheetDialog dialog) {
        dialog.createAnimators();

        AnimatorSet animator = dialog.showToolbarAnimator;
        // Skips when the toolbar is already visible or the show set is running. The hide set is
        // cancelled before starting, because a cancelled set still calls onAnimationEnd, which
        // sets the toolbar INVISIBLE; starting first would let that undo the VISIBLE set at start.
        if (!animator.isRunning() && dialog.toolbar.getVisibility() != View.VISIBLE) {
            dialog.hideToolbarAnimator.cancel();
            animator.start();
        }
    }

    public static void hideToolbar(ToolbarBottomSheetDialog dialog) {
        dialog.createAnimators();

        AnimatorSet animator = dialog.hideToolbarAnimator;
        // Mirrors showToolbar: it skips while the handle is visible or the hide set runs, and
        // cancels the show set first so that set's end callback hides the handle before this set
        // shows it again.
        if (!animator.isRunning() && dialog.handle.getVisibility() != View.VISIBLE) {
            dialog.showToolbarAnimator.cancel();
            animator.start();
        }
    }

    public static boolean canScroll(ToolbarBottomSheetDialog dialog) {
        NestedScrollView scrollView = dialog.scrollView;
        // True when the content can move up or down, that is, when it is taller than the scroll
        // view or already scrolled.
        return scrollView.canScrollVertically(1) || scrollView.canScrollVertically(-1);
    }

    public void setupNavigation(@NonNull Toolbar toolbar, @NonNull BottomSheetBehavior<?> behavior) {
        // J is read once, after initBehavior has run; it picks the icon and is stored in the
        // listener, so a later change only takes effect through another call.
        boolean expanded = behavior.J;
        @DrawableRes int icon;
        if (expanded) {
            icon = R.drawable.ic_close_24_control_normal;
        } else {
            icon = R.drawable.ic_arrow_down_24_control_normal;
        }
        toolbar.setNavigationIcon(icon);

        toolbar.setNavigationOnClickListener(new NavigationClickListener(this, expanded, behavior));
    }

    /**
     * Called once per onCreateView with the scroll view as container; the returned view becomes
     * the scroll view's only child.
     */
    @NonNull
    public abstract View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container);

    /**
     * Runs in onActivityCreated before setupNavigation and setHideable, so hideable is forced to
     * true afterwards whatever this sets.
     */
    public abstract void initBehavior(@NonNull View rootView, @NonNull BottomSheetBehavior<?> behavior);

    @Override
    @NonNull
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new BottomSheetDialog(requireContext(), getTheme());
    }

    @Override
    @NonNull
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.tool_bar_bottom_sheet_dialog, container, false);
        // Clicks on the root go to DialogActionClickListener; sound effects are off, so those
        // clicks make no click sound.
        rootView.setOnClickListener(new DialogActionClickListener(this, 1));
        rootView.setSoundEffectsEnabled(false);

        appBar = rootView.findViewById(R.id.app_bar);
        // Sets i_4 and j to true, and refreshes the drawable state only when j actually changes.
        appBar.i_4 = true;
        if (!appBar.j) {
            appBar.j = true;
            appBar.refreshDrawableState();
        }

        toolbar = appBar.findViewById(R.id.tool_bar);
        handle = appBar.findViewById(R.id.handle);

        scrollView = rootView.findViewById(R.id.content);
        View contentView = createContentView(inflater, scrollView);
        // NestedScrollView accepts a single direct child, so the scroll view in the layout must
        // start empty.
        scrollView.addView(contentView);

        return rootView;
    }

    public final void createAnimators() {
        Context context;

        // Heights come from the app bar's current height, so this must run after layout; before
        // layout getHeight returns 0, and without actionBarSize both ends of the height animation
        // would be 0.
        if (showToolbarAnimator == null) {
            AppBarLayout appBar = this.appBar;
            Toolbar toolBar = this.toolbar;
            View handle = this.handle;
            Property<View, Float> alpha = View.ALPHA;

            int collapsedHeight = appBar.getHeight();
            context = appBar.getContext();
            int targetHeight;

            // Resolves actionBarSize from the theme; the finally block recycles the TypedArray
            // even if reading fails.
            TypedArray attributes = context.obtainStyledAttributes(new int[]{R.attr.actionBarSize});
            int expandedHeight;
            try {
                expandedHeight = attributes.getDimensionPixelSize(0, -1);
            } finally {
                attributes.recycle();
            }
            // Without the attribute the target doubles the current height; for example, a 24 px
            // app bar animates to 48 px.
            if ((expandedHeight == -1)) {
                targetHeight = (2 * collapsedHeight);
            } else {
                targetHeight = expandedHeight;
            }

            // Grows the app bar while the toolbar fades in and the handle fades out; the listener
            // shows the toolbar at start and hides the handle at end.
            ObjectAnimator heightAnimator = ObjectAnimator.ofInt(appBar, ProgressProperty.HEIGHT, new int[]{collapsedHeight, targetHeight});
            ObjectAnimator hideHandleAnimator = ObjectAnimator.ofFloat(handle, alpha, new float[]{1.0F, 0.0F});
            ObjectAnimator showToolbarAnimator = ObjectAnimator.ofFloat(toolBar, alpha, new float[]{0.0F, 1.0F});

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(new SheetInterpolator());
            animatorSet.playTogether(heightAnimator, showToolbarAnimator, hideHandleAnimator);
            animatorSet.addListener(new ToolbarRevealListener(toolBar, handle));
            this.showToolbarAnimator = animatorSet;
        }

        if (hideToolbarAnimator == null) {
            AppBarLayout appBar = this.appBar;
            Toolbar toolBar = this.toolbar;
            View handle = this.handle;
            Property<View, Float> alpha = View.ALPHA;

            int collapsedHeight = appBar.getHeight();
            context = appBar.getContext();

            int targetHeight;

            int expandedHeight;
            TypedArray attributes = context.obtainStyledAttributes(new int[]{R.attr.actionBarSize});
            try {
                expandedHeight = attributes.getDimensionPixelSize(0, -1);
            } finally {
                attributes.recycle();
            }
            if ((expandedHeight == -1)) {
                targetHeight = (2 * collapsedHeight);
            } else {
                targetHeight = expandedHeight;
            }

            // Runs the show animation backwards: the bar shrinks from target to collapsed height,
            // the handle fades in and the toolbar out, and the listener swaps visibility the other
            // way.
            ObjectAnimator heightAnimator = ObjectAnimator.ofInt(appBar, ProgressProperty.HEIGHT, new int[]{targetHeight, collapsedHeight});
            ObjectAnimator heightAnimator1 = ObjectAnimator.ofFloat(handle, alpha, new float[]{0.0F, 1.0F});
            ObjectAnimator showToolbarAnimator = ObjectAnimator.ofFloat(toolBar, alpha, new float[]{1.0F, 0.0F});

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setInterpolator(new SheetInterpolator());
            animatorSet.playTogether(heightAnimator, heightAnimator1, showToolbarAnimator);
            animatorSet.addListener(new HandleRevealListener(handle, toolBar));
            this.hideToolbarAnimator = animatorSet;
        }
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View rootView = getView();
        // With no view, nothing is wired and behavior stays null.
        if (rootView != null) {
            // The fragment's root sits inside the sheet container created by BottomSheetDialog, so
            // the behavior is taken from its parent.
            BottomSheetBehavior<?> behavior = BottomSheetBehavior.from((View) rootView.getParent());
            this.behavior = behavior;


            scrollView.setOnScrollChangeListener(scrollListener);

            initBehavior(rootView, behavior);

            setupNavigation(toolbar, behavior);

            behavior.setHideable(true);

            ArrayList<BottomSheetBehavior.d_2> callbacks = behavior.Y;
            // The list in Y is emptied before sheetCallback is added, leaving it as the only
            // entry.
            callbacks.clear();
            if (sheetCallback != null) {
                callbacks.add(sheetCallback);
            }

            // A layout listener is registered on the handle's view tree, with this dialog passed
            // to it.
            handle.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutCallback(this, 0));
        }
    }
}
