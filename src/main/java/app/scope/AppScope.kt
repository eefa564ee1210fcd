/*
 * Provides an app-wide coroutine scope whose uncaught exceptions are sent to the logger at ERROR
 * level.
 */
package app.scope

import app.injection.defaultLogcat
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import xyz.liut.logcat.LogLevel
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * 生命周期最长的协程作用域
 */
object AppScope : CoroutineScope {
    override val coroutineContext: CoroutineContext
        get() = EmptyCoroutineContext + GlobalExceptionHandler()

    class GlobalExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            defaultLogcat.println(
                LogLevel.ERROR, "CoroutineUnCatchException", StringBuilder("未捕获的异常，").append(context[CoroutineName]?.name).toString(),
                exception
            )
        }
    }

}
