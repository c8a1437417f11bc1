/*
 * Wraps one multi-process data store of MetroDordeNex for shared use.
 */
package dimension

import app.datastore.MultiProcessDataStores
import app.dordenex.model.MetroDordeNex

class DimensionHolder(val dimensionDataStorage: MultiProcessDataStores<MetroDordeNex>)
