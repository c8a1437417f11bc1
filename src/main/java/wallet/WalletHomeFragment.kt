/*
 * Wallet home tab. It claims deep links whose host is "payments" or whose path is "/payments",
 * ignoring case. It also has an account button that opens the default startup activity.
 */
package wallet

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.sanjuan.redtulum.R
import app.home.HomeBaseFragment
import c10.PaymentAccountManager
import app.startup.StartupConfig

class WalletHomeFragment : HomeBaseFragment() {

    lateinit var myAccountButton: ImageView

    override fun shouldHandleUri(data: Uri) = "payments".equals(data.host, true) || "/payments".equals(data.path, true)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.wallet_home_fragment, container, false)

        // The intent is built once per view creation and reused on every click.
        val intent = Intent().setClass(requireContext(), StartupConfig.getDefault().activityClass)

        myAccountButton = root.requireViewById(R.id.my_account_button)

        myAccountButton.setOnClickListener { startActivity(intent) }

        return root
    }

    override fun onStart() {
        super.onStart()

        // This is checked again on every start, so a change to the account that happened while the
        // fragment was stopped shows when it comes back. For example, an available but blocked
        // account hides the button.
        myAccountButton.visibility = if (PaymentAccountManager.getInstance().isAvailable() && !PaymentAccountManager.getInstance().isBlocked()) View.VISIBLE else View.GONE
    }

    override fun getToolbar(): Toolbar {
        return viewById(R.id.tool_bar) as Toolbar
    }
}
