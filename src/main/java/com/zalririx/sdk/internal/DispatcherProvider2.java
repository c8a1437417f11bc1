/*
 * Declares the main, IO and default coroutine dispatchers. DispatcherProviderDefaults maps each
 * one to the matching global kotlinx Dispatchers value.
 */
package com.zalririx.sdk.internal;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public interface DispatcherProvider2 {

    CoroutineDispatcher getMainDispatcher();

  CoroutineDispatcher getIoDispatcher();

    CoroutineDispatcher getDefaultDispatcher();

    /**
     * Static fallbacks take a provider but return the shared Dispatchers instances whatever it is.
     * Every caller therefore gets the same dispatcher objects.
     */
    abstract class DispatcherProviderDefaults {
        public static CoroutineDispatcher getMainDispatcher(DispatcherProvider2 dispatcherProvider){
            return Dispatchers.getMain();
        }

        public static CoroutineDispatcher getIoDispatcher(DispatcherProvider2 dispatcherProvider){
            // the read only makes sure Dispatchers is initialized first
            CoroutineDispatcher schedulerDispatcher = Dispatchers.getDefault();
            return Dispatchers.getIO();
        }

        public static CoroutineDispatcher getDefaultDispatcher(DispatcherProvider2 dispatcherProvider){
            return Dispatchers.getDefault();
        }
    }
}
