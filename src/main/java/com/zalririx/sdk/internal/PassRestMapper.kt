/*
 * Converts each kind of pass into its matching REST DTO through one type switch, copying values
 * field by field without changing them. Most DTOs share the id, the validity window and createdAt.
 * The kinds differ in which identifiers and extra values they carry.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.pass.GenericPass
import com.zalririx.sdk.api.domains.pass.HalfFarePass
import com.zalririx.sdk.api.domains.pass.Pass
import com.zalririx.sdk.api.domains.pass.SwissPass
import com.zalririx.sdk.api.domains.pass.TariffPass
import com.zalririx.sdk.api.domains.pass.VvvCardPass
import com.zalririx.sdk.api.domains.pass.ZonePass
import com.zalririx.sdk.internal.adapters.json.pass.GenericPassRest
import com.zalririx.sdk.internal.adapters.json.pass.HalfFarePassRest
import com.zalririx.sdk.internal.adapters.json.pass.PassRest
import com.zalririx.sdk.internal.adapters.json.pass.SwissPassRest
import com.zalririx.sdk.internal.adapters.json.pass.TariffPassRest
import com.zalririx.sdk.internal.adapters.json.pass.VvvCardPassRest
import com.zalririx.sdk.internal.adapters.json.pass.ZonePassRest

/**
 * Maps public [Pass] domain objects to the internal REST DTOs.
 */
internal object PassRestMapper {

    @JvmStatic
    fun toRest(pass: Pass): PassRest = when (pass) {
        is ZonePass -> ZonePassRest(
            id = pass.id(),
            tariffId = pass.tariffId2(),
            classLevel = pass.classLevel(),
            validFrom = pass.validFrom(),
            validTo = pass.validTo(),
            zoneIds = pass.zoneIds(),
            createdAt = pass.createdAt(),
        )
        is TariffPass -> TariffPassRest(
            id = pass.id(),
            tariffId = pass.tariffId2(),
            classLevel = pass.classLevel(),
            validFrom = pass.validFrom(),
            validTo = pass.validTo(),
            createdAt = pass.createdAt(),
        )
        is VvvCardPass -> VvvCardPassRest(
            id = pass.id(),
            validFrom = pass.validFrom(),
            validTo = pass.validTo(),
            createdAt = pass.createdAt(),
            userImageId = pass.userImageId(),
            passNumber = pass.number(),
            subscriptions = pass.dominoNames(),
        )
        is GenericPass -> GenericPassRest(
            id = pass.id(),
            tariffId = pass.tariffId2(),
            classLevel = pass.classLevel(),
            validFrom = pass.validFrom(),
            validTo = pass.validTo(),
            createdAt = pass.createdAt(),
            metaId = pass.metaId(),
            displayName = pass.displayName(),
        )
        is HalfFarePass -> HalfFarePassRest(
            id = pass.id(),
            tariffId = pass.tariffId2(),
            classLevel = pass.classLevel(),
            validFrom = pass.validFrom(),
            validTo = pass.validTo(),
            createdAt = pass.createdAt(),
        )
        is SwissPass -> SwissPassRest(
            id = pass.id(),
            ckmNumber = pass.ckmNumber(),
            classLevel = pass.classLevel(),
            validFrom = pass.validFrom(),
            validTo = pass.validTo(),
            createdAt = pass.createdAt(),
        )
    }
}
