package com.cytadex.barcode

import serialization.EnumSerializer

/**
 * The barcode formats that a ticket's visual code is drawn in.
 */
enum class BarcodeFormat {
    QR_CODE,
    AZTEC;

    companion object {
        /** Stores a format as its index in declared order. */
        @JvmStatic
        val CODER = EnumSerializer(BarcodeFormat::class.java, QR_CODE, AZTEC)
    }
}
