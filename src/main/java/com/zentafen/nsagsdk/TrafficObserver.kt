package com.zentafen.nsagsdk

import com.zentafen.nsagsdk.remote.entity.local.ActivitiesBean

/**
 * 流量变化时的回调观察者
 */
interface TrafficObserver : Observer<ActivitiesBean>
