/*
 * Coroutine scope that adds an exception logger to the given context and cancels that context's
 * Job on close.
 */
package app.scope

import app.injection.defaultLogcat
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import xyz.liut.logcat.LogLevel
import java.io.Closeable
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * 可关闭的协程作用域，关闭时取消其中的协程
 */
class CloseableScope(context: CoroutineContext) : Closeable, CoroutineScope {
    override val coroutineContext = context + ScopeExceptionHandler()

    override fun close() {
        // Cancels the Job in the context; if the context has none, as when it is built directly
        // from a dispatcher, this does nothing.
        coroutineContext.cancel()
    }

    class ScopeExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            // With no CoroutineName in the context, the message ends in the text null.
            val msg = StringBuilder("未捕获的异常，").append(context[CoroutineName]?.name).toString()
            defaultLogcat.println(LogLevel.ASSERT, "CoroutineUnCatchException", msg, exception ?: Throwable(msg))
        }
    }

}
