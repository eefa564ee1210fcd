/*
 * Resolves the Application behind any Context by unwrapping ContextWrapper layers, and throws
 * IllegalStateException when none of them is an Application.
 */
package app.di

import android.app.Application
import android.content.Context
import android.content.ContextWrapper

fun Context.toApplication() = findApplication(this)

fun findApplication(context: Context): Application {
    // Application itself extends ContextWrapper, so it must be checked before the unwrapping loop.
    if (context is Application) {
        return context
    } else if (context is ContextWrapper) {
        var ctx: Context = context
        while (ctx is ContextWrapper) {
            ctx = ctx.baseContext
            if (ctx is Application) return ctx
        }
    }
    throw IllegalStateException("Could not find an Application in the given context: $context")
}
