package com.zalririx.sdk.internal

interface Database {
    val tripQueries: TransactionalStore
    val stopQueries: LocalDatabase
    val metaQueries: Database2

    /**
     * Runs body in one transaction. transactionWithResult also returns the value produced by body.
     */
    fun transaction(noEnclosing: Boolean, body: (Any?) -> Unit)

    fun <R> transactionWithResult(noEnclosing: Boolean, body: (Any?) -> R): R

    companion object {
        fun schema(): w70.c_2.a_2 = Database::class.schema

        operator fun invoke(
            driver: w70.c_2,
        ): Database = Database::class.newInstance(driver)
    }
}
