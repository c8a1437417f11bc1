/*
 * Executes a prepared DELETE that takes the metro id and then each revision as text parameters.
 */
package app.gtfs.metro

import androidx.sqlite.SQLiteConnection

internal class DeleteRevisionsNotInTransaction(
    private val sql: String,
    private val metroId: String,
    private val revisions: Collection<String>
) : (SQLiteConnection) -> Unit {

    override fun invoke(connection: SQLiteConnection) {
        val statement = connection.prepare(sql)
        try {
            statement.bindText(1, metroId)
            // The revision placeholders follow the metro id
            var argIndex = 2
            // Example: revisions [a, b] bind to placeholders 2 and 3, so sql must carry exactly
            // revisions.size placeholders after the metro id.
            for (revision in revisions) {
                statement.bindText(argIndex, revision)
                argIndex++
            }
            statement.step()
        } finally {
            statement.close()
        }
    }
}
