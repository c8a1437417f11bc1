package com.cytadex.data.favorites.frequentlinegroups

import metro.TransitLineGroup2

/**
 * A line group that the user rides often.
 */
data class FrequentLineGroup(val lineGroup: TransitLineGroup2)
