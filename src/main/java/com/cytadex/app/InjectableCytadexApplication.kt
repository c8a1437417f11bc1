package com.cytadex.app

import com.cytadex.core.components.CytadexComponentApplication

/**
 * The application as the injected data and bridge classes take it: the injectable application
 * base, which the app's Application (a CytadexApplication) extends. They use it as their context.
 */
typealias InjectableCytadexApplication = CytadexComponentApplication
