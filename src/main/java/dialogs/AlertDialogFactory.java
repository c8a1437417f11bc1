/*
 * The builder collects texts, image choices and flags into one Bundle that becomes the fragment's
 * arguments. onCreateDialog reads that bundle back, so the dialog is rebuilt the same way after
 * recreation. Each callback looks up its listener afresh and passes the dialog tag and that
 * bundle. A single listener can therefore tell several dialogs apart and read extra keys stored
 * with putText.
 */
package dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.cytadex.core.model.image.Image;

import app.image3.ImageBinder;
import utils.ContextColorUtils;

/**
 * A message dialog whose title, message, image and buttons are its arguments, set through
 * {@link AlertDialogBuilder}. Button clicks, cancelling and dismissal go to the first {@link Listener}
 * among the target fragment, the parent fragment and the activity, with the dialog's tag and arguments.
 */
public class AlertDialogFactory extends DialogFragment {

    /** Hears what happens to the dialogs that it hosts. */
    public interface Listener {
        /**
         * which is the DialogInterface button constant: BUTTON_POSITIVE, BUTTON_NEGATIVE or
         * BUTTON_NEUTRAL.
         */
        boolean onAlertDialogButtonClicked(String tag, int which, @NonNull Bundle args);

        void onAlertDialogCancelled(String tag, @NonNull Bundle args);

        void onAlertDialogDismissed(String tag, @NonNull Bundle args);
    }

    /** Sets a dialog's arguments. */
    public static class AlertDialogBuilder {
        @NonNull
        public final Context context;
        /**
         * Public, so callers may add keys directly; "neutralButton" has no setter and reaches the
         * dialog only through putText or this bundle.
         */
        public final Bundle args = new Bundle();
        private String tag;
        /**
         * Not stored in the arguments; build applies it to the fragment itself through
         * setCancelable.
         */
        private boolean cancelable = true;

        public AlertDialogBuilder(@NonNull Context context) {
            this.context = context;
        }

        public AlertDialogBuilder setTitle(@StringRes int title) {
            return setTitle(context.getText(title));
        }

        public AlertDialogBuilder setTitle(CharSequence title) {
            args.putCharSequence("title", title);
            return this;
        }

        public AlertDialogBuilder setMessage(@StringRes int message) {
            return setMessage(context.getText(message));
        }

        public AlertDialogBuilder setMessage(CharSequence message) {
            args.putCharSequence("message", message);
            return this;
        }

        /**
         * Resource id 0 counts as no image, and a nonzero id is shown in preference to any icon.
         */
        public AlertDialogBuilder setImage(@DrawableRes int image, boolean adjustImageBounds) {
            args.putInt("imageResId", image);
            args.putBoolean("adjustImageBounds", adjustImageBounds);
            return this;
        }

        /** The image that the theme attribute {@code icon} names. */
        public AlertDialogBuilder setIcon(@AttrRes int icon, boolean adjustImageBounds) {
            // The resolved attribute's resource id goes through setImage, so it is stored the same
            // way as an image.
            return setImage(ContextColorUtils.resolveAttribute(context, icon).resourceId, adjustImageBounds);
        }

        public AlertDialogBuilder setPositiveButton(@StringRes int text) {
            return setPositiveButton(context.getText(text));
        }

        public AlertDialogBuilder setPositiveButton(CharSequence text) {
            args.putCharSequence("positiveButton", text);
            return this;
        }

        public AlertDialogBuilder setNegativeButton(@StringRes int text) {
            return setNegativeButton(context.getText(text));
        }

        public AlertDialogBuilder setNegativeButton(CharSequence text) {
            args.putCharSequence("negativeButton", text);
            return this;
        }

        /** Puts a text under its argument key ("title", "message", "positiveButton", ...). */
        public AlertDialogBuilder putText(CharSequence text, @NonNull String key) {
            args.putCharSequence(key, text);
            return this;
        }

        public AlertDialogBuilder icon(Image icon) {
            // Shown only when no image resource id is set.
            args.putParcelable("icon", icon);
            return this;
        }

        public AlertDialogBuilder tag(String tag) {
            return setTag(tag);
        }

        public AlertDialogBuilder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public AlertDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public AlertDialogBuilder setCanceledOnTouchOutside(boolean cancel) {
            args.putBoolean("canceledOnTouchOutside", cancel);
            return this;
        }

        @NonNull
        public AlertDialogFactory build() {
            AlertDialogFactory dialog = new AlertDialogFactory();
            // Stored in the arguments so dialogTag can still return it after recreation; a null
            // tag falls back to the tag the fragment was shown under.
            args.putString("tag", tag);
            dialog.setArguments(args);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }

    @NonNull
    private Bundle args() {
        // Without arguments a fresh empty bundle is used, so every read gives a default: null
        // texts, image id 0, false flags.
        Bundle args = getArguments();
        return args != null ? args : new Bundle();
    }

    /** The tag that the builder set, else the one that the dialog was shown under. */
    private String dialogTag() {
        String tag = args().getString("tag");
        return tag != null ? tag : getTag();
    }

    /**
     * Resolved on every call rather than cached, so after recreation the new target, parent or
     * activity is found; null when none implements Listener.
     */
    private Listener listener() {
        Fragment target = getTargetFragment();
        if (target instanceof Listener) return (Listener) target;
        Fragment parent = getParentFragment();
        if (parent instanceof Listener) return (Listener) parent;
        return getActivity() instanceof Listener ? (Listener) getActivity() : null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = args();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(args.getCharSequence("title"))
                .setMessage(args.getCharSequence("message"));
        // getInt gives 0 when no image was set, which skips the image view.
        int imageResId = args.getInt("imageResId");
        if (imageResId != 0) {
            ImageView image = new ImageView(requireContext());
            image.setImageResource(imageResId);
            image.setAdjustViewBounds(args.getBoolean("adjustImageBounds"));
            builder.setView(image);
        } else if (args.getParcelable("icon") != null) {
            ImageView image = new ImageView(requireContext());
            ImageBinder.loadImageForView(image, (Image) args.getParcelable("icon")).into(image);
            builder.setView(image);
        }
        // One listener serves all three buttons, and which tells them apart; it passes the bundle
        // read when the dialog was created.
        DialogInterface.OnClickListener onClick = (dialog, which) -> {
            Listener listener = listener();
            if (listener != null) listener.onAlertDialogButtonClicked(dialogTag(), which, args);
        };
        // AlertDialog hides a button whose text is null or empty, so buttons never given a text do
        // not appear.
        builder.setPositiveButton(args.getCharSequence("positiveButton"), onClick);
        builder.setNegativeButton(args.getCharSequence("negativeButton"), onClick);
        builder.setNeutralButton(args.getCharSequence("neutralButton"), onClick);
        Dialog dialog = builder.create();
        // Defaults to true when the builder never set it.
        dialog.setCanceledOnTouchOutside(args.getBoolean("canceledOnTouchOutside", true));
        return dialog;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Dialog cancellation is followed by dismissal, so a listener hears onAlertDialogCancelled
        // and then onAlertDialogDismissed.
        super.onCancel(dialog);
        Listener listener = listener();
        if (listener != null) listener.onAlertDialogCancelled(dialogTag(), args());
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // Also runs after any button click, since the click dismisses the dialog; the listener
        // then hears the click first and the dismissal second.
        super.onDismiss(dialog);
        Listener listener = listener();
        if (listener != null) listener.onAlertDialogDismissed(dialogTag(), args());
    }
}
