/*
 * Fragment whose view is a compose view, created through the base class from the package's
 * composableLambda.
 */
package app.compose.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.permissions.BaseComposeFragment

class ComposeFragment : BaseComposeFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        createComposeView(composableLambda)
}
