/*
 * Bundles the image, texts, optional button and analytics types that ZalririxErrorFragment shows
 * and logs.
 */
package com.cytadex.ticketing.zalririx.alert

data class ZalririxAlertResources(
    val imageResId: Int,
    val titleResId: Int,
    val subtitleResId: Int,
    val analyticConstant: String,
    val buttonResId: Int?,
    val buttonAnalyticConstant: String?,
)
