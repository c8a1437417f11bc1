package com.cytadex;

import com.cytadex.core.components.CytadexComponentActivity;

/** The activity type that CytadexFragment and the dialog fragments require as their host. */
public abstract class CytadexBaseComponentActivity extends CytadexComponentActivity {
}
