/*
 * Makes the protected notify, update and clearObservers public; a non-null constructor value is
 * stored at construction.
 */
package com.zentafen.nsagsdk

class MutableObservable<T>(value: T? = null) : AbstractObservable<T>() {
    public override fun clearObservers() = super.clearObservers()
    public override fun notify(value: T) = super.notify(value)
    public override fun update(value: T) = super.update(value)

    init {
        value?.let { notify(it) }
    }
}
