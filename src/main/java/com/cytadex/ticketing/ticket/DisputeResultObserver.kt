package com.cytadex.ticketing.ticket

// Copy of app.click2.LambdaDispatcher kind 16 (the dispatcher stays out of the build).

import android.widget.Toast
import androidx.lifecycle.Observer
import app.request.ErrorDialogs
import com.sanjuan.redtulum.R

/** A sent dispute's outcome: a confirmation that closes the screen, or the error dialog over the form. */
class DisputeResultObserver(private val activity: TicketDisputeActivity) : Observer<Result<Unit>> {

    override fun onChanged(value: Result<Unit>) {
        val error = value.exceptionOrNull()
        if (error == null) {
            Toast.makeText(activity, R.string.open_dispute_confirmed, Toast.LENGTH_LONG).show()
            activity.finish()
        } else {
            ErrorDialogs.create(activity, null, error).show(activity.supportFragmentManager, "TicketDisputeActivity")
        }
    }
}
