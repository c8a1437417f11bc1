package app.payment.history;

import androidx.annotation.NonNull;

import com.cytadex.design.view.list.ListItemView;
import com.cytadex.payment.history.Transaction;
import com.cytadex.util.time.DateFormats;
import com.cytadex.view.PriceView;

import holders.ClickTagHolder;
import adapters.ListItemAdapter;

import com.cytadex.commons.utils.StringUtils2;

import java.util.List;

public final class TransactionItemAdapter extends ListItemAdapter<Transaction> {
    @Override
    public final void onBindItem(@NonNull ClickTagHolder tag, Object item) {
        Transaction transaction = (Transaction) item;
        ListItemView view = (ListItemView) tag.itemView;
        // A row is clickable only when the transaction has a non-empty reference.
        view.setClickable(!StringUtils2.isEmpty(transaction.reference));
        view.setIcon(transaction.image);
        view.setTitle(transaction.name);
        view.setSubtitle(DateFormats.formatDateTime(view.getContext(), transaction.timestamp));
        ((PriceView) view.getAccessoryView()).setPrice(transaction.amount, transaction.fee, null);
    }

    public TransactionItemAdapter(List itemsList, int bottomMarginPx, ListItemAdapter.ItemActionListener itemActionListener) {
        super(itemsList, bottomMarginPx, itemActionListener);
    }
}
