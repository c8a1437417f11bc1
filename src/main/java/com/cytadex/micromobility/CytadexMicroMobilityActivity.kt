package com.cytadex.micromobility

import com.cytadex.app.CytadexAppActivity

/**
 * The micro-mobility map screen. The first commit holds only its callers, which use it as the
 * context that loads the map's vehicle icons (MicroMobilityIconLoader, MapImageTask); no screen
 * of the build extends it.
 */
abstract class CytadexMicroMobilityActivity : CytadexAppActivity()
