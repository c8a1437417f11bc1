package com.cytadex.payment.clearance.tokenization;

/**
 * The outcome of a card tokenization at the clearance provider, as the server reports it.
 */
public enum TokenizeStatus {
    SUCCESS,
    REJECTED,
    FAILED,
    CANCELLED,
    NOT_PROCESSED
}
