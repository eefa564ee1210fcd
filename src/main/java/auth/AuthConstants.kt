/*
 * Holds the shared log tag string for the authentication code.
 */
package auth

object AuthConstants {

    const val TAG = "AuthManager"
}
