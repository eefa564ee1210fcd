/*
 * Builds CloseableScopes backed by a SupervisorJob, so a failing child does not cancel its
 * siblings and close has a Job to cancel.
 */
package app.scope

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

fun createScope(context: CoroutineContext = Dispatchers.Default): CloseableScope {
    return CloseableScope(SupervisorJob() + context)
}
