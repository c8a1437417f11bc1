package app.base;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The metro area that the user is in, the "METRO_CONTEXT" app-data part, which the application serves
 * as its "metro_context" service.
 */
public class MetroContext {

    public static MetroContext get(@NonNull Context context) {
        return (MetroContext) context.getApplicationContext().getSystemService("metro_context");
    }
}
