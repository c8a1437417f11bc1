package com.cytadex.zalririx

/** A notification that [ZalririxManager] posts under its own [id], replacing an earlier one of that id. */
data class NotificationConfig(val id: Int, val titleId: Int, val message: String?)
