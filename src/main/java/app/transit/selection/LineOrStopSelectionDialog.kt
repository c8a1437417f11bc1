/*
 * Shows a dialog styled as a bottom overlay from a fixed layout. Once its view exists, it observes
 * the METRO_CONTEXT result through MetroContextViewModel and hands it to LambdaDispatcher(this,
 * 18). Subclasses can extend the class but cannot replace the layout or the observation, because
 * both overrides are final. lineSelectionCallback is a public slot that this class never reads.
 */
package app.transit.selection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import app.base.DefaultCompatDialogFragment
import app.click2.LambdaDispatcher
import app.livedata.observeOnce
import app.util.LineMap
import com.cytadex.l10n.LinePresentation
import com.cytadex.transit.TransitLine
import com.sanjuan.redtulum.R

open class LineOrStopSelectionDialog : DefaultCompatDialogFragment() {
    var lineSelectionCallback: LineMap<LinePresentation.LineStyle, TransitLine?>? = null

    init {
        // The style is set in init so that it is in place before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_Cytadex_Dialog_Bottom)
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.line_or_stop_selection_dialog, container, false)
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProvider(this) scopes the view model to this fragment, so it outlives
        // recreations of the view.
        val viewModel = ViewModelProvider(this)[MetroContextViewModel::class.java]
        // viewLifecycleOwner ties the observation to the view's lifecycle rather than the
        // fragment's.
        viewModel.metroContext.observeOnce(viewLifecycleOwner, LambdaDispatcher(this, 18))
    }
}
