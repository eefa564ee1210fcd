/*
 * Declares an empty class with no fields or methods.
 */
package app.asn.pki;

public class EmptyMarker {
}
