/*
 * Base class for started services: it logs lifecycle events, refuses binding, and returns
 * START_NOT_STICKY so the system does not recreate the service after killing it. Subclasses create
 * values through lazyWithLifecycle. Each value is built on first read, then passed to its cleanup
 * and dropped in onDestroy.
 */
package app.http

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.injection.defaultLogcat
import xyz.liut.logcat.LogLevel

abstract class BaseService : Service() {
    /**
     * A null cachedValue means the value has not been built yet. So an initializer that returns
     * null runs again on every read, and isInitialized stays false.
     */
    class LifecycleLazy<T>(
        private val onClear: ((T) -> Unit)? = null,
        private val initializer: () -> T
    ) : Lazy<T> {
        @Volatile
        private var cachedValue: Any? = null
        override val value: T
            get() {
                var mValue = cachedValue
                if (mValue == null) {
                    mValue = initializer()
                    cachedValue = mValue
                }
                return mValue as T
            }

        /**
         * Only a value that was actually built reaches onClear. After release, the next read
         * builds a fresh value.
         */
        fun release() {
            // 未初始化的值不需要清理
            val mValue = cachedValue
            if (mValue != null) onClear?.invoke(mValue as T)
            cachedValue = null
        }

        override fun isInitialized(): Boolean = cachedValue != null

        override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."
    }

    private val lazies = mutableListOf<LifecycleLazy<*>>()

    fun <T> lazyWithLifecycle(onClear: ((T) -> Unit)? = null, initializer: () -> T): LifecycleLazy<T> = LifecycleLazy(onClear, initializer).also { lazies.add(it) }

    override fun onCreate() {
        defaultLogcat.println(LogLevel.INFO, LogTag.TAG, "${this::class.java.name} onCreate", null)
        super.onCreate()
    }

    override fun onBind(intent: Intent?): IBinder? {
        defaultLogcat.println(LogLevel.ERROR, LogTag.TAG, "此服务不支持绑定 $this", null)
        return null
    }

    override fun onDestroy() {
        defaultLogcat.println(LogLevel.INFO, LogTag.TAG, "${this::class.java.name} onDestroy", null)
        super.onDestroy()
        // Runs after super.onDestroy. Clearing the list afterwards ensures each lazy is released
        // only once.
        lazies.forEach { it.release() }
        lazies.clear()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        defaultLogcat.println(LogLevel.INFO, LogTag.TAG, "${this::class.java.name} onStartCommand with $intent", null)
        return START_NOT_STICKY
    }
}
