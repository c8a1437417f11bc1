package com.cytadex.app;

import android.app.Application;

/** Holds what the application's component is built from. */
public final class ApplicationBase {

    /** The application that ViewComponentManager builds the app component's context module from. */
    public static final class ViewComponentBuilder {
        public final Application outer;

        public ViewComponentBuilder(Application outer) {
            this.outer = outer;
        }
    }
}
