/*
 * Lists the two ways something can be presented: indicators or cards.
 */
package com.cytadex.payment.account.actions.model

enum class PresentationType {
    INDICATORS,
    CARDS
}
