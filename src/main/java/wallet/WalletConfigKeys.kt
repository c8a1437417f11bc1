package wallet

import configuration.BooleanSetting

/** The configuration keys of the unified wallet. */
object WalletConfigKeys {
    @JvmField val UNIFIED_WALLET_ENABLED = BooleanSetting("UNIFIED_WALLET_ENABLED", false)
}
