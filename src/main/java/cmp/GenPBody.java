/*
 * Models the general response body as a sequence of InfoTypeAndValue elements, with no minimum
 * size set.
 */
package cmp;

import app.asn1.SequenceOf;

public class GenPBody
       extends SequenceOf // GenRepContent ::= SEQUENCE OF InfoTypeAndValue
{
   public GenPBody()
   {
      setComponentClass(InfoTypeAndValue.class);
   }

   public GenPBody(String name)
   {
      this();
      setValueFromString(name);
   }
}
