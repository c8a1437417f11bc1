/*
 * Decodes two pass JSON texts through PassRest's serializer and checks that the results are the
 * public pass types with the expected fields. It then maps each back with PassRestMapper and
 * compares the result to the input as JSON trees, so key order and whitespace do not matter.
 */
package com.zalririx.sdk.internal

import com.zalririx.sdk.api.domains.pass.Pass
import com.zalririx.sdk.api.domains.pass.SwissPass
import com.zalririx.sdk.api.domains.pass.VvvCardPass
import com.zalririx.sdk.api.domains.user.ClassLevel
import com.zalririx.sdk.internal.adapters.json.pass.PassRest
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

/** A pass read from its JSON is the public pass of its kind, and maps back to the same JSON. */
class PassRestMapperTest {

    /**
     * Decoding skips keys the serializer does not know.
     */
    private val json = Json { ignoreUnknownKeys = true }

    @Test
    fun passReadFromJsonBecomesThePublicPassAndMapsBack() {
        val swiss = """{"type":"swissPass","id":"p1","ckmNumber":"123-456-780-3","classLevel":"1",""" +
            """"validFrom":"2024-01-01T00:00:00Z","validTo":null,"createdAt":"2023-12-01T00:00:00Z"}"""
        val card = """{"type":"vvvCard","id":"p2","validFrom":"2024-02-01T00:00:00Z","validTo":"2025-02-01T00:00:00Z",""" +
            """"createdAt":"2024-01-15T00:00:00Z","userImageId":"img7","passNumber":"N-88","subscriptions":["Zone A"]}"""

        // A wrong decoded type would fail here with ClassCastException.
        val swissPass = json.decodeFromString(PassRest.serializer(), swiss) as SwissPass
        assertEquals("123-456-780-3", swissPass.ckmNumber().value)
        // The string "1" in the JSON decodes to ClassLevel.FIRST.
        assertEquals(ClassLevel.FIRST, swissPass.classLevel())
        val cardPass = json.decodeFromString(PassRest.serializer(), card) as VvvCardPass
        assertEquals("N-88", cardPass.number())
        assertEquals(listOf("Zone A"), cardPass.dominoNames())
        // Compared as epoch milliseconds parsed by java.time from the same text.
        assertEquals(java.time.Instant.parse("2024-02-01T00:00:00Z").toEpochMilli(), cardPass.validFrom().toEpochMilli())

        for ((pass, text) in listOf<Pair<Pass, String>>(swissPass to swiss, cardPass to card)) {
            val rest = PassRestMapper.toRest(pass)
            // Both sides are JSON trees, so the explicit null validTo in the first text must also
            // appear in the encoded form.
            assertEquals(json.parseToJsonElement(text), json.encodeToJsonElement(PassRest.serializer(), rest))
        }
    }
}
