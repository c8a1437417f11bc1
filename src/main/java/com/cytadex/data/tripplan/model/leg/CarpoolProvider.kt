package com.cytadex.data.tripplan.model.leg

import serialization.EnumSerializer

/**
 * The organization that provides the carpool service, with the package name of its app if it has one.
 */
enum class CarpoolProvider(val appId: String?) {
    /**
     * CYTADEX has a null appId, so callers must handle its absence.
     */
    CYTADEX(null),
    /**
     * BLABLALINES and BLABLA share one appId, so looking up a provider by appId cannot tell them
     * apart.
     */
    WAZE("com.ridewith"),
    KLAXIT("com.wayzup.wayzupapp"),
    KAROS("fr.karos.karos.app"),
    BLABLALINES("com.blablalines"),
    BLABLA("com.blablalines"),
    MOBICOOP("fr.covivo.android.lorraine"),
    CILIGO("com.juloa.ciligo"),
    PADAM("io.padam.android_customer.TADMODALIS");

    class CarpoolProviderCoder(c: Class<CarpoolProvider>, es: Array<CarpoolProvider>) :
        EnumSerializer<CarpoolProvider>(c, es)

    companion object {
        @JvmField
        val Coder = CarpoolProviderCoder(CarpoolProvider::class.java, values())
    }
}
