package com.zentafen.nsagsdk

import com.zentafen.nsagsdk.remote.entity.local.SessionsBean

/**
 * An Observer whose updates are SessionsBean values about session traffic.
 */
interface SessionTrafficObserver : Observer<SessionsBean>
