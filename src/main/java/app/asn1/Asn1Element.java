/*
 * Declares the contract every ASN.1 element here implements: tag identity, encoding through a
 * visitor or to bytes, decoding from an Asn1InputStream, copying, default and optional handling,
 * and value access. Its constants split a BER identifier octet into class, constructed bit and tag
 * number, and list the standard universal tag numbers.
 */
package app.asn1;

public interface Asn1Element
{
  public static final int CONSTRUCTED_FLAG =  0x20;
  
  // tag class values
  public static final int UNIVERSAL_CLASS   =  0x00;
  public static final int APPLICATION_CLASS =  0x40;
  public static final int CONTEXT_CLASS     =  0x80;
  public static final int PRIVATE_CLASS     =  0xc0;
  
  /**
   * Masks over one identifier octet: for 0xA3, the class is 0xA3 & 0xc0 = 0x80 (context), the
   * constructed bit 0x20 is set, and the tag number is 0xA3 & 0x1f = 3.
   */
  public static final int CONSTRUCTED_MASK = 0x20;
  public static final int CLASS_MASK       = 0xc0;
  public static final int TAG_NUMBER_MASK  = 0x1f;
  
  // length form values
  public static final int DEFINITE_FORM = 0;
  
  // universal tag numbers
  public static final int END_OF_CONTENTS_TAG = 0x00;
  public static final int BOOLEAN_TAG         = 0x01;
  public static final int INTEGER_TAG         = 0x02;
  /**
   * Structured types compare these FLAG values with getLengthForm. FLAG_TWO makes them skip an
   * outer header on decode and wrap the content in a constructed tag and length on encode, while
   * FLAG_ONE lets a default, non-optional component still be written.
   */
  public static final int FLAG_ONE = 0x01;
  public static final int FLAG_ZERO = 0x00;
  public static final int FLAG_TWO = 0x02;
  public static final int BIT_STRING_TAG      = 0x03;
  public static final int NULL_TAG            = 0x05;
  public static final int OCTET_STRING_TAG    = 0x04;
  public static final int OID_TAG             = 0x06;
  public static final int EMBEDDED_PDV_TAG    = 0x0b;
  public static final int EXTERNAL_TAG        = 0x08;
  public static final int OBJECT_DESCRIPTOR_TAG = 0x07;
  public static final int REAL_TAG            = 0x09;
  public static final int ENUMERATED_TAG      = 0x0a;
  public static final int SEQUENCE_TAG        = 0x10;
  public static final int UTF8_STRING_TAG     = 0x0c;
  public static final int SET_TAG             = 0x11;
  public static final int T61_STRING_TAG      = 0x14;
  public static final int PRINTABLE_STRING_TAG = 0x13;
  public static final int IA5_STRING_TAG      = 0x16;
  public static final int UTC_TIME_TAG        = 0x17;
  public static final int GENERAL_STRING_TAG  = 0x1b;
  public static final int GENERALIZED_TIME_TAG = 0x18;
  public static final int GRAPHIC_STRING_TAG  = 0x19;
  public static final int VISIBLE_STRING_TAG  = 0x1a;
  public static final int UNIVERSAL_STRING_TAG = 0x1c;
  public static final int BMP_STRING_TAG      = 0x1e;
  
  public static final boolean TRUE_VALUE = true;
  public static final boolean FALSE_VALUE = false;
  
  public int   getTagClass();

  /**
   * Asn1Any passes its own tag class, number, explicitness and optional flag here when it wraps an
   * element.
   */
  public abstract void encodeHeader( int tagClass, int tagNumber, 
                            int explicitness,
                            boolean defaultValue );
  public abstract void encode( Asn1Visitor visitor );
  
  public abstract void      decode( Asn1InputStream asn1_input ) throws Asn1Exception;
  public abstract void      copyFrom( Asn1Element leaf_object );
  public abstract void      setAbstractValue (Object data);
  public abstract void      setValueFromString (String data);
  public abstract void      setValueFromBoolean ( boolean data );
  public abstract void      setEncoded(byte[] b) throws Asn1Exception;
  /**
   * Structured decoding peeks at the next tag and uses this to decide whether that element belongs
   * to this component.
   */
  public abstract boolean      matches( Asn1Tag tag );
  public abstract void      encodeContents(Asn1Visitor visitor);
  public abstract void      setObjectVal(Object val);
  public abstract void      setValue2(Object val);
  public abstract byte[]    getContents () throws Asn1EncodeException;
  public abstract boolean   isOptional();
  public abstract Object    getAbstractValue();
  public abstract int       getLengthForm();
  public abstract String    getName2();
  /**
   * Decides omission when components are encoded, and gates the missing-component check when they
   * are decoded.
   */
  public abstract boolean   isDefault();
  public abstract int       getTag();
  public abstract byte[]    getEncoded();
  public abstract Object    getValue();
};
