/*
 * Builds key/value error parameters from a throwable and wraps subscription so failures escape
 * unchecked. Subclasses supply subscribeActual, and subscribe is the entry point that calls it and
 * converts its failures. buildErrorParams is static and shares no state with the subscription
 * path.
 */
package concurrency;

import app.util.Utils;

import android.text.TextUtils;
import android.util.Pair;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import reactive.EventSubscriber;
import reactive.Subscribable;

public abstract class AbstractObservable implements Subscribable {
    public AbstractObservable() {
    }

    public AbstractObservable(int i) {
    }

    /** Flattens the error details into alternating key/value entries. */
    public static Object[] buildErrorParams(Throwable throwable, com.digitalturbine.ignite.authenticator.events.c_2 errorEvent) {
        // Pairs are added in a fixed order: exception_name and description always, then
        // stack_trace and error_code only when present. The result therefore has 4, 6 or 8
        // entries. A null exception message still produces a description pair with a null value.
        ArrayList arrayList = new ArrayList(3);
        arrayList.add(new Pair("exception_name", throwable.getClass().getSimpleName()));
        arrayList.add(new Pair("description", throwable.getMessage()));
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        StringBuffer buffer = stringWriter.getBuffer();
        // An empty printed trace becomes null, so the check below drops the stack_trace pair
        // rather than adding an empty string.
        String string = !TextUtils.isEmpty(buffer) ? buffer.toString() : null;
        if (!TextUtils.isEmpty(string)) {
            arrayList.add(new Pair("stack_trace", string));
        }
        // error_code holds whatever errorEvent.a() returns and is only added when an event was
        // passed.
        if (errorEvent != null) {
            arrayList.add(new Pair("error_code", errorEvent.a()));
        }
        // Keys go to even slots and values to the following odd slot. For example, three pairs
        // give a six-element array: key0, value0, key1, value1, key2, value2.
        Object[] objArr = new Object[arrayList.size() * 2];
        Pair pair = null;
        int keyIndex = 0;
        int valueIndex = 1;
        for (int index = 0; index < arrayList.size(); index++) {
            pair = (Pair) arrayList.get(index);
            objArr[keyIndex] = pair.first;
            objArr[valueIndex] = pair.second;
            keyIndex += 2;
            valueIndex += 2;
        }
        return objArr;
    }

    public void subscribe(EventSubscriber subscriber) {
        // A NullPointerException from subscribeActual propagates unchanged. Any other throwable is
        // first passed to Utils.rethrowFatal, then attached as the cause of a new
        // NullPointerException.
        try {
            try {
                subscribeActual(subscriber);
            } catch (NullPointerException npe) {
                throw npe;
            } catch (Throwable throwable) {
                Utils.rethrowFatal(throwable);
                NullPointerException nullPointerException = new NullPointerException("subscribeActual failed");
                nullPointerException.initCause(throwable);
                throw nullPointerException;
            }
        } catch (Throwable thrown) {
            // Whatever escapes the inner block is rethrown through sneakyThrow, so checked
            // throwables can leave subscribe without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    public abstract void subscribeActual(EventSubscriber subscriber);

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
