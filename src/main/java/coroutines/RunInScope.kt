package coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

/**
 * Runs [block] as a child of this scope and waits for its result. The work belongs to the scope, so
 * cancelling the caller stops the wait but not the work.
 */
suspend fun <T> CoroutineScope.runInScope(block: suspend CoroutineScope.() -> T): T = async(block = block).await()
