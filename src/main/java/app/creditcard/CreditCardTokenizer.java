/*
 * Turns card details into a CreditCardToken through a Task chain: the LineGroupItem callable runs
 * first, then an SslRetryContinuation that holds the same callable, then TaskCallback.
 */
package app.creditcard;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.cytadex.CytadexExecutors;

import com.cytadex.view.cc.CardDetailsInput;

import security.SslRetryContinuation;
import app.tokenizer.BaseCardTokenizer;

public class CreditCardTokenizer extends BaseCardTokenizer {
  @NonNull
  @Override
  public final Task tokenize(@NonNull Context c, @NonNull String publicKey, @NonNull CardDetailsInput input) {
    LineGroupItem callable = new LineGroupItem(
        c,
        publicKey,
        input,
    0);
    var executor = CytadexExecutors.IO;

    // Kind 0 reads the previous result as the token String, and onSuccessTask skips that step when
    // an earlier step fails, passing the failure on.
    return Tasks.call(
            executor,
            callable)
        .continueWith(
            executor,
            new SslRetryContinuation(c, callable))
        .onSuccessTask(
            CytadexExecutors.COMPUTATION,
            new TaskCallback(
              input,
              0));
  }
}
