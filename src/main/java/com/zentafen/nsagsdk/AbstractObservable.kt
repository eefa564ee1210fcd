/*
 * Keeps a latest value and pushes it to registered observers, running onStart when the first
 * observer joins and onStop when the last one leaves.
 */
package com.zentafen.nsagsdk

import app.injection.defaultLogcat
import xyz.liut.logcat.LogLevel
import java.util.concurrent.ConcurrentHashMap

abstract class AbstractObservable<T> : Observable<T> {
    /**
     * Map keys form the observer set; the string value is only the observer's toString text.
     */
    protected val observers = ConcurrentHashMap<Observer<T>, String>()

    protected fun notifyObservers(@Suppress("UNUSED_PARAMETER") inMainThread: Boolean = false) {
        for (entry in observers) {
            value?.let { entry.key.update(it) }
        }
    }

    final override fun addObserver(observer: Observer<T>): Boolean {
        defaultLogcat.println(LogLevel.VERBOSE, "Observable", "addObserver() called with: observer = $observer", null)
        // runCatching swallows any onStart error so registration still proceeds.
        if (observers.size == 0) {
            runCatching { onStart() }
        }
        return observers.putIfAbsent(observer, observer.toString()) == null
    }

    protected open fun clearObservers() {
        observers.clear()
    }

    final override fun deleteObserver(observer: Observer<T>): Boolean {
        defaultLogcat.println(LogLevel.VERBOSE, "Observable", "deleteObserver() called with: observer = $observer", null)
        // onStop fires only when a removal actually happened and left the set empty.
        return observers.remove(observer).also {
            if (it != null && observers.size == 0) {
                runCatching { onStop() }
            }
        } != null
    }

    /**
     * Always broadcasts, even when the value equals the stored one.
     */
    protected open fun notify(value: T) {
        this.value = value
        notifyObservers()
    }

    protected open fun update(value: T) {
        // Uses equals: with 5 stored, update(5) sends nothing while update(6) notifies every
        // observer.
        if (this.value != value) {
            notify(value)
        }
    }

    protected open fun onStart() {
        defaultLogcat.println(LogLevel.VERBOSE, "Observable", "${javaClass.simpleName}: onStart...", null)
    }

    protected open fun onStop() {
        defaultLogcat.println(LogLevel.VERBOSE, "Observable", "${javaClass.simpleName} onStop...", null)
    }

    @Volatile
    override var value: T? = null
        protected set
}
