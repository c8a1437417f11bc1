/*
 * Runs each command synchronously on the thread that calls execute.
 */
package app.tasks3

import java.util.concurrent.Executor

object DirectExecutor : Executor {

    override fun execute(command: Runnable) {
        command.run()
    }
}
