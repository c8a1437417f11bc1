package com.cytadex.app

import com.cytadex.CytadexApplication

/** The application as the injected data and bridge classes take it. */
typealias InjectableCytadexApplication = CytadexApplication<*, *, *>
