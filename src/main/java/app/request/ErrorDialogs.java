package app.request;

import android.content.Context;

import androidx.annotation.NonNull;

import com.cytadex.request.UserRequestError;
import com.sanjuan.redtulum.R;

import dialogs.AlertDialogFactory;

/**
 * The dialog that tells the user of a failed request: a {@link UserRequestError} shows the server's
 * own descriptions, any other error the general error text.
 */
public final class ErrorDialogs {

    private ErrorDialogs() {
    }

    @NonNull
    public static AlertDialogFactory create(@NonNull Context context, String tag, Throwable error) {
        AlertDialogFactory.AlertDialogBuilder builder = new AlertDialogFactory.AlertDialogBuilder(context)
                .setTag(tag)
                .setPositiveButton(android.R.string.ok);
        if (error instanceof UserRequestError) {
            UserRequestError requestError = (UserRequestError) error;
            return builder.setTitle(requestError.getShortDescription())
                    .setMessage(requestError.getLongDescription())
                    .build();
        }
        return builder.setTitle(R.string.general_error_title).setMessage(R.string.general_error_message).build();
    }

    /** The server's code of a {@link UserRequestError}, else -1. */
    public static int getErrorCode(Throwable error) {
        return error instanceof UserRequestError ? ((UserRequestError) error).getErrorCode() : -1;
    }
}
