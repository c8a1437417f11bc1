package com.cytadex.ticketing.ticket

import android.view.View

/** The dispute screen's submit button: sends the form's dispute and shows its outcome. */
class TicketDisputeClickListener(private val activity: TicketDisputeActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        activity.viewModel.submitDispute(
            activity.ticketId.orEmpty(),
            activity.requestContext.orEmpty(),
            activity.emailEditText.text.toString(),
            activity.problemTypeAutoComplete.text.toString(),
            activity.descriptionEditText.text.toString(),
        ).observe(activity, DisputeResultObserver(activity))
    }
}
