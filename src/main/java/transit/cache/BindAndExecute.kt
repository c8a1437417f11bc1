/*
 * Runs one write statement whose first parameter is an id and whose remaining parameters are the
 * strings of a collection. TransitAgencyDaoImpl.deleteStaleAgencies builds the SQL with one
 * placeholder per revision and passes this object to performSuspending, which supplies the
 * connection.
 */
package transit.cache

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

class BindAndExecute(
    private val sql: String,
    private val id: String,
    private val items: Collection<String>,
    private val variant: Int
) : (SQLiteConnection) -> Unit {

    /**
     * For every variant value, the chosen branch prepares sql, binds it and steps it in the same
     * way. The DAO passes 0.
     */
    override fun invoke(_connection: SQLiteConnection) =
        when (variant) {
            0 -> {
                val _stmt: SQLiteStatement = _connection.prepare(sql)

                try {
                    var _argIndex = 1
                    _stmt.bindText(_argIndex, id)

                    // Collection items fill parameters 2 onward in iteration order. For id "m" and
                    // items ["a","b"], "m" goes to parameter 1, "a" to 2 and "b" to 3, so sql is
                    // expected to hold items.size + 1 placeholders.
                    _argIndex = 2

                    val iterator = items.iterator()
                    while (iterator.hasNext()) {
                        val item = iterator.next()
                        _stmt.bindText(_argIndex, item)

                        ++_argIndex
                    }

                    // A single step runs the write, and no rows are read back.
                    _stmt.step()
                } finally {
                    _stmt.close()
                }

                Unit
            }
            1 -> {
                val _stmt: SQLiteStatement = _connection.prepare(sql)

                try {
                    var _argIndex = 1
                    _stmt.bindText(_argIndex, id)

                    _argIndex = 2

                    val iterator = items.iterator()
                    while (iterator.hasNext()) {
                        val item = iterator.next()
                        _stmt.bindText(_argIndex, item)

                        ++_argIndex
                    }

                    _stmt.step()
                } finally {
                    _stmt.close()
                }

                Unit
            }
            else -> {
                val _stmt: SQLiteStatement = _connection.prepare(sql)

                try {
                    var _argIndex = 1
                    _stmt.bindText(_argIndex, id)

                    _argIndex = 2

                    val iterator = items.iterator()
                    while (iterator.hasNext()) {
                        val item = iterator.next()
                        _stmt.bindText(_argIndex, item)

                        ++_argIndex
                    }

                    _stmt.step()
                } finally {
                    _stmt.close()
                }

                Unit
            }
        }
}
