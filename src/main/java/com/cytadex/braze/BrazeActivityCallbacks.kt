package com.cytadex.braze

import com.braze.BrazeActivityLifecycleCallbackListener

/** Opens and closes Braze sessions with the app's screens and lets them show in-app messages. */
class BrazeActivityCallbacks : BrazeActivityLifecycleCallbackListener()
