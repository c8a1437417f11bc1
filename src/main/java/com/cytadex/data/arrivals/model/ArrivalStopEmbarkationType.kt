package com.cytadex.data.arrivals.model

/** Whether riders may board or leave at a stop, or must contact someone first. */
enum class ArrivalStopEmbarkationType {
    AVAILABLE, NOT_AVAILABLE, CONTACT_DRIVER, CONTACT_AGENCY
}
