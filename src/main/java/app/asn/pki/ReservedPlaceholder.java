/*
 * Declares an empty class with no fields, constructors or methods.
 */
package app.asn.pki;

public class ReservedPlaceholder { }
