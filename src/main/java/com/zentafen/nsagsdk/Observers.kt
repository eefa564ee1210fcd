/*
 * Adapts the callback Observable to a cold Flow.
 */
package com.zentafen.nsagsdk

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun <T> Observable<T>.asFlow(): Flow<T> = callbackFlow<T> {
    // Forwards every update into the flow's channel
    val observer = object : Observer<T> {
        override fun update(data: T) {
            trySend(data)
        }
    }
    addObserver(observer)
    // Suspends until collection ends, then unregisters the observer so it is not leaked.
    awaitClose {
        deleteObserver(observer)
    }
}
