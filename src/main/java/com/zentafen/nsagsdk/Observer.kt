package com.zentafen.nsagsdk

/**
 * With AbstractObservable, update runs synchronously on the publishing thread, so it must be
 * thread-safe and quick.
 */
interface Observer<T> {
    /**
     * 可观察内容发生改变时的回调
     * @param data 改变之后的数据
     */
    fun update(data: T)
}
