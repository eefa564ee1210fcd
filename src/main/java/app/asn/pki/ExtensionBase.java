/*
 * Empty class with no fields or methods, extending only Object.
 */
package app.asn.pki;

public class ExtensionBase
{
}
