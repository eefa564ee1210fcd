/*
 * Specialises Observer to receive VpnState values.
 */
package com.zentafen.nsagsdk

interface VpnStateObserver : Observer<VpnState>
