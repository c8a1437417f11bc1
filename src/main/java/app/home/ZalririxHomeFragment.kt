package app.home

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.sanjuan.redtulum.R

class ZalririxHomeFragment : HomeBaseFragment() {

    override fun getToolbar(): Toolbar {
        val view: View = viewById(R.id.tool_bar)
        return view as Toolbar
    }

    /**
     * Accepts either deep-link form, case-insensitively: host "zalririx", or a path of exactly
     * "/zalririx". A longer path such as "/zalririx/x" does not match.
     */
    override fun shouldHandleUri(uri: Uri): Boolean {
        return "zalririx".equals(uri.host, ignoreCase = true) || "/zalririx".equals(uri.path, ignoreCase = true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the view itself.
        return inflater.inflate(R.layout.zalririx_home_fragment, container, false)
    }
}
