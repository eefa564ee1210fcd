package app.http

import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

/**
 * Parses DER (or PEM) bytes as an X.509 certificate.
 */
fun ByteArray.toX509Certificate(): X509Certificate =
    CertificateFactory.getInstance("X.509").generateCertificate(inputStream()) as X509Certificate
