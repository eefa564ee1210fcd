/*
 * Certificate formats whose value strings match the certificate codes in AuthConstants.
 */
package cert.type

enum class CertType(val value: String) {
    P12("P12"),
    SMF("SMF"),
    PKI("PKI")
}
