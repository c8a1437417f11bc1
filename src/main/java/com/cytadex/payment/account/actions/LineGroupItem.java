package com.cytadex.payment.account.actions;

/**
 * What an account action's input fields belong to: a change of any field makes it read its fields
 * again ({@link InputFieldCallback}). Written from that one caller; no class of the first commit
 * implements it.
 */
public interface LineGroupItem {
    void updateFromInput();
}
