/*
 * Adds nothing to IssuerAndSerial. Its implicit no-argument constructor still builds the issuer
 * and serial components.
 */
package cert.crmf;

public class IssuerAndSerialAlt
	extends IssuerAndSerial
{
}
