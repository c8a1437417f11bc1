package com.cytadex.app;

import com.cytadex.CytadexActivity;

/** Base of the app module's screens. */
public abstract class CytadexAppActivity extends CytadexActivity {
}
