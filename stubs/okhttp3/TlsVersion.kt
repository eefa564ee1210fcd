// Stand-in for the GM okhttp fork's okhttp3.TlsVersion (not served): okhttp 4.12's enum with the
// fork's GMVPNv1_1 constant added, so that a ConnectionSpec can ask a GM socket for "GMVPNv1.1".
// It shadows the class of the okhttp jar (target/classes comes first on every class path).
package okhttp3

enum class TlsVersion(
  @get:JvmName("javaName") val javaName: String
) {
  TLS_1_3("TLSv1.3"),
  TLS_1_2("TLSv1.2"),
  TLS_1_1("TLSv1.1"),
  TLS_1_0("TLSv1"),
  SSL_3_0("SSLv3"),
  GMVPNv1_1("GMVPNv1.1");

  companion object {
    @JvmStatic
    fun forJavaName(javaName: String): TlsVersion =
      values().firstOrNull { it.javaName == javaName }
        ?: throw IllegalArgumentException("Unexpected TLS version: $javaName")
  }
}
