package app.http

import app.injection.defaultLogcat
import java.lang.Class
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import xyz.liut.logcat.LogLevel

/**
 * 确保此值不为`null`。
 * @throws IllegalArgumentException 不能为`null`
 */
inline fun <reified T> T?.requireValue(): T = when (this) {
    null -> throw IllegalArgumentException("Required value was null.")
    else -> this
}
/**
 * 确保此值不为`null`。
 * @throws IllegalArgumentException 不能为`null`
 */
inline fun <reified T> T?.requireValueWith(lazyMessage: () -> Any): T = when (this) {
    // lazyMessage runs only when the value is null.
    null -> throw IllegalArgumentException(lazyMessage().toString())
    else -> this
}

/**
 * 同步阻塞地执行某操作，并若出现异常则包装成Result。
 *
 * 例如：
 *
 * ```kt
 * suspend fun foo() {
 *     var rv = runBlockingCatching {
 *         // something that run in suspending
 *         "any return value is OK"
 *      }
 *      if (rv.isSuccess) {
 *        println(rv.getOrThrow())
 *      }
 * }
 * ```
 *
 * 注意，此方法以阻塞方式运行协程，如果需要命令式（非阻塞）并用，
 * 则应使用[CoroutineScope.async]或者[CoroutineScope.launch]版本。
 *
 * @param block 待执行的操作
 * @see async
 * @see launch
 */
inline fun <R> runBlockingCatching(crossinline block: suspend CoroutineScope.() -> R): Result<R> = kotlin.runCatching {
    // Blocks the calling thread. Any Throwable from block, including cancellation, ends up in the
    // Result.
    runBlocking { block() }
}

fun Class<*>.logSuperclasses(): Unit {
    defaultLogcat.println(LogLevel.ERROR, null, "showSupper: ${this.name}", null)
    // Recursion stops at a class with no superclass, such as Object or an interface.
    this.superclass?.logSuperclasses()
}

/**
 * 当此对象可转型为[T]时，执行给定的[action]。
 *
 * @param T 需转型的类型
 * @param action 行为
 */
inline fun <reified T : Any> Any.ifInstanceOf(action: (T) -> Unit) {
    // Generic arguments of T are erased, so only the raw type is checked.
    if (this is T) action(this)
}
