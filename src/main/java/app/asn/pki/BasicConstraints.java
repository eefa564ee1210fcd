/*
 * Builds the BasicConstraints sequence from the schema below: a cA boolean followed by a
 * pathLenConstraint integer, added in that order.
 */
package app.asn.pki;

import app.asn1.Asn1Boolean;
import app.asn1.Asn1Integer;
import app.asn1.Asn1Sequence;

/**
 * <pre>
 *   BasicConstraintsSyntax  ::= SEQUENCE  {
 *        cA                      BOOLEAN,
 *        pathLenConstraint       INTEGER (0..MAX) OPTIONAL  }
 *
 * </pre>
 *
 */
public class BasicConstraints extends Asn1Sequence {
  public Asn1Boolean cA;
  public Asn1Integer pathLenConstraint;

  public BasicConstraints() {
    cA = new Asn1Boolean("cA");
    addComponent(cA);
    
    pathLenConstraint = new Asn1Integer("pathLenConstraint");
    // Only pathLenConstraint, the member marked OPTIONAL in the schema, gets
    // setValueFromBoolean(true); cA does not.
    pathLenConstraint.setValueFromBoolean(true);
    addComponent(pathLenConstraint);
  }

  public BasicConstraints(String name) {
    this();

    setValueFromString(name);
  }

  public Asn1Boolean getCA() { return cA; }
  public Asn1Integer getPathLenConstraint() { return pathLenConstraint; }
}
