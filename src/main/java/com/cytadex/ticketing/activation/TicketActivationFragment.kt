/*
 * Builds an alert dialog from the arguments that newInstance packs: a title, a message joined from
 * the subtitle, details and description, an activate button and a negative button that only
 * dismisses. The click reads everything it needs from the arguments rather than from fields, so it
 * still works after the dialog is recreated.
 */
package com.cytadex.ticketing.activation

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.cytadex.commons.extension.getParcelableCompat
import com.cytadex.ticketing.ticket.TicketId
import com.sanjuan.redtulum.R

/**
 * Asks the user to confirm a ticket's activation in the provider's words. Confirming hands the
 * ticket and the action to the host (the parent fragment, else the activity) that is an
 * [ActivationConfirmationDialog].
 */
class TicketActivationFragment : DialogFragment() {

    interface ActivationConfirmationDialog {
        fun onActivationRequested(ticketId: TicketId, actionId: String?)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        // A missing ticket id throws IllegalArgumentException here.
        val ticketId = requireNotNull(args.getParcelableCompat("ticketId", TicketId::class.java))
        val actionId = args.getString("actionId")
        // Null parts are dropped, and the rest are joined with one blank line between them. With
        // only details and description set, the message is those two texts separated by an empty
        // line.
        val message = listOfNotNull(args.getString("subtitle"), args.getString("details"), args.getString("description"))
            .joinToString("\n\n")
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString("title"))
            .setMessage(message)
            .setPositiveButton(R.string.ticket_item_activate) { _, _ ->
                val host = parentFragment as? ActivationConfirmationDialog ?: activity as? ActivationConfirmationDialog
                host?.onActivationRequested(ticketId, actionId)
            }
            .setNegativeButton(R.string.ticket_activation_passbook_confirm_dialog_no, null)
            .create()
    }

    companion object {
        @JvmStatic
        fun newInstance(
            title: String?,
            subtitle: String?,
            details: String?,
            description: String?,
            ticketId: TicketId,
            actionId: String?,
        ): TicketActivationFragment = TicketActivationFragment().apply {
            arguments = Bundle().apply {
                putString("title", title)
                putString("subtitle", subtitle)
                putString("details", details)
                putString("description", description)
                putParcelable("ticketId", ticketId)
                putString("actionId", actionId)
            }
        }
    }
}
