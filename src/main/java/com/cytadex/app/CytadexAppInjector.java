package com.cytadex.app;

/**
 * Implemented through AbstractCytadexAppComponent. BaseCytadexAppApplication calls inject once from
 * onCreate.
 */
public interface CytadexAppInjector {
    void inject(CytadexAppApplication cytadexAppApplication);
}
