package app.settings;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import wallet.WalletProvider;

public final class WalletIntents {

    /** Returns an intent which shows the wallet. Will return null if the wallet is not available. */
    public static Intent getWalletIntent(@NonNull Context context) {
        WalletProvider walletProvider = WalletProvider.getInstance();
        // Null is returned when the wallet configuration has no items or when no activity in this
        // package resolves.
        if (!walletProvider.configuration.items.isEmpty()) {
            // The class is named by string, so renaming it breaks this only at runtime.
            Intent intent = new Intent().setClassName(context, "com.cytadex.app.home.wallet.WalletActivity2");
            // An existing wallet activity is brought to the front instead of a second copy being
            // stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                return intent;
            }
        }
        return null;
    }
}
