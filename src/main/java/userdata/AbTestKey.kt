package userdata

import com.cytadex.abtesting.ABTestGroup
import com.cytadex.data.configuration.ConfigurationKey

/**
 * The user's group in the A/B test that the configuration property [name] holds, by the group's
 * name; a missing or unknown group is CONTROL, outside the test.
 */
class AbTestKey(private val name: String) : ConfigurationKey<ABTestGroup>(ABTestGroup.CONTROL) {
    override fun read(properties: Map<String, String>): ABTestGroup =
        ABTestGroup.entries.find { it.name == properties[name] } ?: defaultValue
}
