package sheet

import android.view.View
import com.cytadex.app.tod.bottomsheet.TodRideBottomSheet

/**
 * Run once a ride sheet's state view is laid out: the sheet takes the view's peek height, unless
 * another state view has replaced it meanwhile.
 */
class DestinationFragment(
    val sheet: TodRideBottomSheet,
    val holder: TodRideBottomSheet.StateHolder,
    val view: View
) : Runnable {

    override fun run() {
        if (sheet.stateHolder === holder) {
            sheet.setPeekHeight(holder.stateView.peekHeight)
        }
    }
}
