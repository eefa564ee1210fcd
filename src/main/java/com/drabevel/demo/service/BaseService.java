/*
 * Base for services that act as their own LifecycleOwner, so subclasses can observe LiveData with
 * the service as owner. Each callback forwards one event to mLifecycleRegistry: onCreate sends
 * ON_CREATE, onStartCommand sends ON_START, onBind sends ON_RESUME and onDestroy sends ON_DESTROY,
 * which removes owner-bound observers.
 */
package com.drabevel.demo.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.drabevel.uikit.util.UikitLogUtils;

public class BaseService extends Service implements LifecycleOwner {
    private final static String TAG = "BaseService";
    protected final Context context = this;

    //生命周期所有者管理者（被观察者）
    protected final LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);

    @Override
    public IBinder onBind(Intent intent) {
        UikitLogUtils.d(TAG, "onBind: ");
        // Binding moves the lifecycle to RESUMED, but the null return means clients get no binder
        // interface.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        return null;
    }

    @Override
    public void onCreate() {
        UikitLogUtils.d(TAG,"onCreate: ");
        super.onCreate();
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        UikitLogUtils.d(TAG, "onStartCommand: " + intent + ", flags =" + flags + ", startId=" + startId);
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        UikitLogUtils.d(TAG, "onDestroy");
        // Dispatched before super.onDestroy, so observers are detached while the service is still
        // alive.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }
}
