package com.cytadex.data.taxiconfig.model

import com.cytadex.core.model.image.PersistentImage

/** A taxi provider of a metro: its id, its texts and its images. */
data class TaxiProvider2(val id: String, val texts: Texts?, val images: Images?) {

    data class Texts(val title: String?)

    data class Images(val icon: PersistentImage?)
}
