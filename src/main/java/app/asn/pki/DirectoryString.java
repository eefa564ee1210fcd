/*
 * Choice among five string alternatives, added in the order utf8String, printableString,
 * ia5String, t61String, bmpString. Typed getters return each alternative by field. getStringValue
 * and getValueType both return whichever alternative getChoice reports.
 */
package app.asn.pki;

import app.asn1.Asn1BmpString;
import app.asn1.Asn1Element;
import app.asn1.Asn1PrintableString;
import app.asn1.Asn1T61String;
import app.asn1.Asn1Utf8String;
import app.asn1.ChoiceBase;
import app.asn1.FreeTextString;

public class DirectoryString extends ChoiceBase {
  public FreeTextString utf8String;
  public Asn1PrintableString printableString;
  public Asn1Utf8String ia5String;
  public Asn1T61String t61String;
  public Asn1BmpString bmpString;

  public DirectoryString() {
    addComponent(utf8String = new FreeTextString("utf8String"));
    addComponent(printableString = new Asn1PrintableString("printableString"));
    addComponent(ia5String = new Asn1Utf8String("ia5String"));
    addComponent(t61String = new Asn1T61String("t61String"));
    addComponent(bmpString = new Asn1BmpString("bmpString"));
  }

  public DirectoryString(String name) {
    this();

    setValueFromString(name);
  }
  
  public Asn1BmpString getBmpString() { return bmpString; }
  public Asn1Element getStringValue() { return getChoice(); }
  public Asn1Element getValueType() { return getChoice(); }
  /**
   * getFreeText and getUtf8String return the same utf8String field.
   */
  public FreeTextString getFreeText() { return utf8String; }
  /**
   * Casts the selected alternative's value to String; a value of any other type throws
   * ClassCastException.
   */
  public String getString() { return (String)getSelectedComponent().getValue(); }
  public Asn1Utf8String getIa5String() { return ia5String; }
  public Asn1T61String getT61String() { return t61String; }
  public Asn1PrintableString getPrintableString() { return printableString; }
  public FreeTextString getUtf8String() { return utf8String; }
}
