/*
 * Defines a choice with four string alternatives registered in this order: ia5String, bmpString,
 * visibleString, utf8String. The field types are used as they stand, so ia5String is an
 * Asn1Utf8String and utf8String is a FreeTextString. The named constructor builds the alternatives
 * first, then sets the name.
 */
package app.asn.pki;

import app.asn1.Asn1BmpString;
import app.asn1.Asn1Utf8String;
import app.asn1.Asn1VisibleString;
import app.asn1.ChoiceBase;
import app.asn1.FreeTextString;

public class DirectoryStringChoice extends ChoiceBase {
     public Asn1BmpString bmpString;
     public Asn1VisibleString visibleString;
     public FreeTextString utf8String;
     public Asn1Utf8String ia5String;

    public DirectoryStringChoice() {
        ia5String = new Asn1Utf8String("ia5String");
        addComponent(ia5String);
        bmpString = new Asn1BmpString("bmpString");
        addComponent(bmpString);
        visibleString = new Asn1VisibleString("visibleString");
        addComponent(visibleString);
        utf8String = new FreeTextString("utf8String");
        addComponent(utf8String);
    }
    public DirectoryStringChoice(String xname) {
        this();
        setName(xname);
    }
    public Asn1BmpString getBmpString() {
        return bmpString;
    }
    /**
     * Casts whatever getChosen returns to String, so a non-String value throws ClassCastException
     * and a null value comes back as null.
     */
    public String getStringValue() {
        return (String) getChosen().getValue();
    }

    public Asn1Utf8String getIa5String() {
        return ia5String;
    }

    public Asn1VisibleString getVisibleString() {
        return visibleString;
    }

    public FreeTextString getUtf8String() {
        return utf8String;
    }

}
