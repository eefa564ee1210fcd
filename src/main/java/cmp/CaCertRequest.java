/*
 * Declares a value type that adds no fields or behaviour to the NullValue it extends.
 */
package cmp;

import app.asn1.NullValue;

public class CaCertRequest extends NullValue {}
