/*
 * Process-wide singleton that maps event keys to shared MutableLiveData. with creates the entry on
 * first use, so a sender and an observer get the same object whichever of them asks first.
 */
package com.zentafen.common.utils;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件总线：每个 key 一个 LiveData，发送方 setValue/postValue，接收方 observe。
 */
public class LiveDataBus {

    private static final LiveDataBus INSTANCE = new LiveDataBus();
    private final Map<String, MutableLiveData<Object>> bus = new HashMap<>();

    public static LiveDataBus get() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two threads asking for a new key at the same time cannot create two
     * objects; entries are never removed.
     */
    public synchronized MutableLiveData<Object> with(String key) {
        MutableLiveData<Object> liveData = bus.get(key);
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            bus.put(key, liveData);
        }
        return liveData;
    }
}
