/*
 * Defers one of three static calls taking the stored int and object and returns its result; the
 * variant set at construction decides the call, and so the type other must have: a
 * ContentCardAdapter, a URL or a JSONArray.
 */
package app.braze.bridge2;

import com.braze.support.BrazeImageUtils;
import com.braze.support.JsonUtils;
import com.braze.ui.contentcards.adapters.ContentCardAdapter;

import java.net.URL;

import kotlin.jvm.functions.Function0;

import org.json.JSONArray;

/**
 * Calls a static method with the stored int and object, chosen by the variant.
 */
public final class ObjectIntCallFunction implements Function0 {

    public final int value;

    public final Object other;

    public final int variant;

    public ObjectIntCallFunction(int value, int variant, Object other) {
        this.variant = variant;
        this.value = value;
        this.other = other;
    }

    @Override
    public Object invoke() {
        switch (variant) {
            case 0:
                return ContentCardAdapter.o(value, (ContentCardAdapter) other);
            case 1:
                return BrazeImageUtils.d(value, (URL) other);
            case 2:
            // The constructor does no type check, so a wrong other surfaces as ClassCastException
            // from invoke; variant 2 and any unknown variant treat it as a JSONArray.
            default:
                return JsonUtils.c(value, (JSONArray) other);
        }
    }

}
