/*
 * Models a sequence of FreeTextString elements that must hold at least one entry.
 */
package cmp;

import app.asn1.FreeTextString;
import app.asn1.SequenceOf;

public class FreeText // FreeText ::= SEQUENCE SIZE (1..MAX) OF FreeTextString
      extends SequenceOf
{
   public FreeText()
   {
      setComponentClass(FreeTextString.class);
      setMinSize(1);
   }

   public FreeText(String name)
   {
      this();
      setValueFromString(name);
   }
}
