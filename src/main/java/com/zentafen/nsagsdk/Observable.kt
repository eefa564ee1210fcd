package com.zentafen.nsagsdk

interface Observable<T> {
    /**
     * 观察
     * @param observer 改变回调
     */
    fun addObserver(observer: Observer<T>): Boolean

    /**
     * 取消观察
     * @param observer 改变回调
     */
    fun deleteObserver(observer: Observer<T>): Boolean

    /**
     * May be null. Reading it does not subscribe to changes.
     */
    val value: T?
}
