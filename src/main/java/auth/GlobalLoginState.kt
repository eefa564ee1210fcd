/*
 * Holds the app-wide login state as a singleton observable that starts as NotLogged; only
 * updateState changes it, while callers read or observe state.
 */
package auth

import com.zentafen.nsagsdk.LoginState
import com.zentafen.nsagsdk.MutableObservable
import com.zentafen.nsagsdk.Observable

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class GlobalLoginState @Inject constructor() {

    private val mutableState = MutableObservable<LoginState>(LoginState.NotLogged)

    val state: Observable<LoginState> = mutableState

    fun updateState(newState: LoginState) = mutableState.update(newState)

    fun isLoggedIn() = state.value == LoginState.Logged
}
