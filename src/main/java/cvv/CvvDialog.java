package cvv;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.cytadex.payment.account.creditcard.CreditCardPaymentMethod;
import com.cytadex.payment.gateway.PaymentGateway;
import com.cytadex.payment.gateway.paymentmethod.PaymentMethodCvvTokenizer;
import com.cytadex.payment.gateway.paymentmethod.PaymentMethodGatewayToken;
import com.sanjuan.redtulum.R;

/**
 * Asks for the CVV of the credit card in the "paymentMethod" argument. Confirming gives the
 * tokenizer a token of the card with the CVV as its extra info; cancelling cancels the tokenizer.
 */
public class CvvDialog extends DialogFragment {

    /** The tokenizer that waits for the CVV; not kept across recreation. */
    public PaymentMethodCvvTokenizer tokenizerListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        CreditCardPaymentMethod paymentMethod = requireArguments().getParcelable("paymentMethod");
        EditText cvvInput = new EditText(requireContext());
        cvvInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        cvvInput.setHint(R.string.payment_cvv_hint);
        return new AlertDialog.Builder(requireContext())
                .setView(cvvInput)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (tokenizerListener != null) {
                        tokenizerListener.postResult(new PaymentGateway.Tokenizer.Result(1,
                                new PaymentMethodGatewayToken(paymentMethod.getPaymentMethodId(), cvvInput.getText().toString()), null));
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onCancel(dialog))
                .create();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (tokenizerListener != null) tokenizerListener.cancel(true);
    }
}
