/*
 * Converts entered card details into SDK NewCardPaymentData, normalizing the expiry to four
 * characters and always marking the card as not to be saved.
 */
package payments;

import androidx.annotation.NonNull;

import com.belsavik.justride.sdk.models.purchase.NewCardPaymentData;
import com.cytadex.view.cc.CardDetailsInput;

public final class CardPaymentDataMapper {
    @NonNull
    public static NewCardPaymentData toNewCardPaymentData(@NonNull CardDetailsInput cardDetailsInput) {
        // Expiry date is built as MMYY
        String month = cardDetailsInput.expirationMonth;
        // A one-character month gets a leading zero, and a year longer than two characters keeps
        // its last two. For example, month "5" and year "2030" become "0530". A null month or year
        // throws NullPointerException.
        if (month.length() == 1) {
            month = "0".concat(month);
        }
        String year = cardDetailsInput.expirationYear;
        if (year.length() > 2) {
            year = year.substring(year.length() - 2);
        }
        return new NewCardPaymentData.Builder().setCardholderName(cardDetailsInput.cardholderName).setFullPAN(cardDetailsInput.cardNumber).setCardExpiryDate(month + year).setSecurityCode(cardDetailsInput.securityCode).setPostalCode(cardDetailsInput.postalCode).setShouldSave(false).build();
    }
}
