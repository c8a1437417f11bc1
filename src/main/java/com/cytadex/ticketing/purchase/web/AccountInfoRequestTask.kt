/*
 * Asks the bridge's view model for account info and, once the job completes, passes it to
 * onAccountInfoResult.
 */
package com.cytadex.ticketing.purchase.web

class AccountInfoRequestTask(private val bridge: PurchaseWebInterface) : Runnable {

    override fun run() {
        val bridge = bridge
        val job = bridge.viewModel.requestAccountInfo(bridge.paymentContext)
        job.invokeOnCompletion { cause ->
            bridge.onAccountInfoResult(job, cause)
        }
    }
}
