/*
 * Builds a titleless dialog from a layout and fills in its title, message, custom content and
 * buttons by looking up fixed view ids, hiding each section that has nothing to show. Every button
 * set through setButton is made visible, and then the shared button row is re-evaluated, so the
 * row stays hidden until at least one button is visible.
 */
package app.click2;

import com.sanjuan.redtulum.R;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;


@Deprecated
public class CustomDialog extends Dialog implements DialogInterface {
    /**
     * DismissClickListener keeps no state, so this single instance can serve as the button
     * listener of any number of dialogs.
     */
    public static final DismissClickListener dismissListener = new DismissClickListener();

    public CustomDialog(@NonNull Context context) {
        this(context, R.style.ThemeOverlay_Cytadex_Dialog, R.layout.std_dialog);
    }

    /**
     * Any layout passed here must contain a ViewGroup with id buttons, because
     * updateButtonVisibility runs at the end of construction and dereferences it.
     */
    public CustomDialog(@NonNull Context context, int themeResId, int layoutResourceId) {
        super(context, themeResId);
        // The window feature must be requested before setContentView; requesting it afterwards
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResourceId);

        updateButtonVisibility();
    }

    @Override
    public final void setTitle(int titleId) {
        setTitle(getContext().getText(titleId));
    }

    @Override
    public final void setTitle(CharSequence title) {
        TextView titleView = findViewById(R.id.title);
        titleView.setText(title);
        // A null title hides the view, while an empty string still leaves it visible.
        titleView.setVisibility((title == null) ? View.GONE : View.VISIBLE);
    }

    public final void setMessage(@Nullable CharSequence message) {
        TextView messageView = findViewById(R.id.message);
        messageView.setText(message);
        messageView.setVisibility((message == null) ? View.GONE : View.VISIBLE);

        // The optional container follows the message view, so both disappear together when message
        // is null.
        View messageContainer = findViewById(R.id.message_container);
        if (messageContainer != null) {
            messageContainer.setVisibility(messageView.getVisibility());
        }
    }

    /**
     * Set the given custom view in the content section of this dialog. If the view is null,
     * the content section of this dialog will be hidden.
     *
     * @param view The view to set.
     */
    public final void setCustomView(@Nullable View view) {
        FrameLayout contentView = findViewById(R.id.content);
        // Clearing first means the dialog holds at most one custom view; calling again replaces
        // it.
        contentView.removeAllViews();

        if (view == null) {
            contentView.setVisibility(View.GONE);
            return;
        }

        contentView.addView(view);
        contentView.setVisibility(View.VISIBLE);
    }

    public final void setButton(int buttonId, int which, @Nullable CharSequence confirmText, int textId, DialogInterface.OnClickListener listener) {
        TextView button = findViewById(buttonId);

        // Null text falls back to the string resource textId; when confirmText is given, textId is
        // not used.
        if (confirmText == null) {
            confirmText = getContext().getText(textId);
        }
        button.setText(confirmText);

        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new DialogButtonClickListener(this, listener, which));

        updateButtonVisibility();
    }

    public final void updateButtonVisibility() {
        int visibility = View.GONE;

        ViewGroup buttons = findViewById(R.id.buttons);
        int childCount = buttons.getChildCount();
        // One visible child is enough to show the row; with no children, or only hidden ones, it
        // becomes GONE.
        for (int i = 0; i < childCount; i++) {
            View button = buttons.getChildAt(i);
            if (button.getVisibility() == View.VISIBLE) {
                visibility = View.VISIBLE;
                break;
            }
        }
        buttons.setVisibility(visibility);
    }
}
