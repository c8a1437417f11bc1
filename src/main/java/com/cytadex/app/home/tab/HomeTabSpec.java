package com.cytadex.app.home.tab;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/** A home tab of the user's metro with the fragment that shows it and that fragment's arguments. */
public final class HomeTabSpec {

    @NonNull
    public final HomeTab homeTab;

    @NonNull
    public final Class<? extends Fragment> fragmentClass;

    @Nullable
    public final Bundle arguments;

    public HomeTabSpec(@NonNull HomeTab homeTab, @NonNull Class<? extends Fragment> fragmentClass, @Nullable Bundle arguments) {
        this.homeTab = homeTab;
        this.fragmentClass = fragmentClass;
        this.arguments = arguments;
    }
}
