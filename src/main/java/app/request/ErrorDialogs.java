package app.request;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cytadex.design.view.list.ListItemView;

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
        return createAlertDialogBuilder(context, tag, error).build();
    }

    /** The builder of {@link #create}'s dialog, for callers that set more on it. */
    @NonNull
    public static AlertDialogFactory.AlertDialogBuilder createAlertDialogBuilder(@NonNull Context context, String tag, Throwable error) {
        AlertDialogFactory.AlertDialogBuilder builder = new AlertDialogFactory.AlertDialogBuilder(context)
                .setTag(tag)
                .setPositiveButton(android.R.string.ok);
        if (error instanceof UserRequestError) {
            UserRequestError requestError = (UserRequestError) error;
            return builder.setTitle(requestError.getShortDescription())
                    .setMessage(requestError.getLongDescription());
        }
        return builder.setTitle(R.string.general_error_title).setMessage(R.string.general_error_message);
    }

    /** The server's message of a {@link UserRequestError}, else the error's own message (null for none). */
    public static String getErrorMessage(Throwable error) {
        if (error instanceof UserRequestError) {
            return ((UserRequestError) error).getLongDescription();
        }
        return error != null ? error.getMessage() : null;
    }

    /** A list of one row that tells of the failed request, the same texts as {@link #create}'s, in place of a list's content. */
    @NonNull
    public static RecyclerView.Adapter<RecyclerView.ViewHolder> createErrorAdapter(@NonNull Context context, Throwable error) {
        boolean fromServer = error instanceof UserRequestError;
        CharSequence title = fromServer ? ((UserRequestError) error).getShortDescription() : context.getText(R.string.general_error_title);
        CharSequence message = fromServer ? ((UserRequestError) error).getLongDescription() : context.getText(R.string.general_error_message);
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ListItemView row = new ListItemView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ListItemView row = (ListItemView) holder.itemView;
                row.setTitle(title);
                row.setSubtitle(message);
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        };
    }

    /** The server's code of a {@link UserRequestError}, else -1. */
    public static int getErrorCode(Throwable error) {
        return error instanceof UserRequestError ? ((UserRequestError) error).getErrorCode() : -1;
    }
}
