package app.base;

/** Injects a CytadexFragment's fields; BaseHiltFragment calls it once on attach. */
public interface FragmentInjector {
    void inject(CytadexFragment fragment);
}
