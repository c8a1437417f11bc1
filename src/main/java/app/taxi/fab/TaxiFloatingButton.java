/*
 * A floating button view that cycles through configured taxi pages. The constructor inflates the
 * layout, fills the flipper with one text page per config entry, and turns on flipping every two
 * seconds when there is more than one page. The RealTimeListener shares this view's flipper and
 * config, and adds or removes an extra ETA page at index 1 as estimate responses arrive.
 */
package app.taxi.fab;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cytadex.app.taxi.MVViewFlipper;
import com.cytadex.app.taxi.providers.TaxiFabConfig;
import com.cytadex.network.model.ServerId;
import com.sanjuan.redtulum.R;

import util.Preconditions2;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.hilt.components.FragmentContextWrapper;
import app.image3.ImageBinder;
import targets.ViewTarget;

@SuppressLint("ViewConstructor")
public final class TaxiFloatingButton extends FrameLayout {

    /**
     * Field initializers run before the rest of the constructor body, so the listener exists
     * before flipper is assigned and must not be used until construction ends.
     */
    public final RealTimeListener realTimeListener = new RealTimeListener(this);

    @NonNull
    public final ServerId providerId;
    @NonNull
    public final TaxiFabConfig config;
    @NonNull
    public final MVViewFlipper flipper;

    public TaxiFloatingButton(@NonNull FragmentContextWrapper ctxWrapper, @NonNull ServerId providerId, @NonNull TaxiFabConfig config) {
        super(ctxWrapper);

        Preconditions2.checkNotNull(providerId, "providerId");
        this.providerId = providerId;
        Preconditions2.checkNotNull(config, "config");
        this.config = config;

        // Accessibility services skip this view and all of its children, so the rotating text is
        // not read aloud.
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

        final LayoutInflater inflater = LayoutInflater.from(ctxWrapper);

        // Attaching to this view puts the inflated views under the FrameLayout, which is what lets
        // findViewById find the flipper next.
        inflater.inflate(R.layout.taxi_floating_button_layout, this, true);

        flipper = (MVViewFlipper) findViewById(R.id.flipper);

        List<TaxiFabConfig.TaxiFabPage> pages = config.pages;
        for (TaxiFabConfig.TaxiFabPage page : pages) {
            // Inflating with the flipper as parent but without attaching gives the TextView the
            // flipper's layout params; it is added below, in config order.
            TextView textView = (TextView) inflater.inflate(R.layout.taxi_floating_button_page, flipper, false);

            textView.setText(page.text);
            textView.setTextColor(page.color.argb);
            ImageBinder.loadImageForView(textView, page.image).into(new ViewTarget(textView));

            flipper.addView(textView);

        }

        // auto flip if more than one page exists
        if (pages.size() > 1) {
            // Only config pages count in this check, so an ETA page that RealTimeListener adds
            // later does not turn on auto-flip for a single-page button.
            flipper.setAutoStart(true);
            // Two seconds converts to 2000 ms, cast to int for setFlipInterval.
            flipper.setFlipInterval((int) TimeUnit.SECONDS.toMillis(2)/* sec */);
        }

    }

}
