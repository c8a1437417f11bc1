package wallet

/** An entry of the user's wallet (a ticket, a pass, a ride) as its list row shows it. */
interface WalletItem {
    val title: CharSequence
}
