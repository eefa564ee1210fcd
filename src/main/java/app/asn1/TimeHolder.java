/*
 * Holds a date for the ASN.1 time types, decoded lazily from the element's ASCII contents and
 * encoded back through longFormat in UTC. Subclasses must set both formats first, and parse and
 * encodeValue work on clones, so the shared formats are never reconfigured.
 */
package app.asn1;

import java.nio.charset.StandardCharsets;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Base of UTCTime and GeneralizedTime. Subclasses set the two formats: shortFormat without and
 * longFormat with seconds. Values are encoded in UTC with seconds and a trailing Z.
 */
public abstract class TimeHolder extends Asn1Primitive
{
  public SimpleDateFormat shortFormat, longFormat;
  public Date value, defaultValue;

  public void evaluate()
  {
    // Parses only for a decoded element that has no value yet, so a value set directly wins and
    // parsing runs at most once.
    if ( decodedTag != null && value == null )
      value = parse( new String( getContentBytes(), StandardCharsets.US_ASCII ) );
  }

  /**
   * Reads "digits[.fraction](Z|+hhmm|-hhmm)"; without a zone the time is taken as UTC.
   */
  public Date parse( String text )
  {
    String zone = "GMT";
    if ( text.endsWith( "Z" ) )
      text = text.substring( 0, text.length() - 1 );
    else if ( text.length() > 5 && "+-".indexOf( text.charAt( text.length() - 5 ) ) >= 0 )
    {
      // A five-character offset such as +0130 becomes the zone ID GMT+0130 and is cut off the
      // text.
      zone = "GMT" + text.substring( text.length() - 5 );
      text = text.substring( 0, text.length() - 5 );
    }
    long millis = 0;
    int dot = Math.max( text.indexOf( '.' ), text.indexOf( ',' ) );
    if ( dot >= 0 )
    {
      // Turns the fraction of a second, after a dot or a comma, into milliseconds: .5 gives 500,
      // and .1234 gives 123 after rounding.
      millis = Math.round( Double.parseDouble( "0." + text.substring( dot + 1 ) ) * 1000 );
      text = text.substring( 0, dot );
    }
    SimpleDateFormat format = (SimpleDateFormat)
      ( text.length() == shortFormat.toPattern().length() ? shortFormat : longFormat ).clone();
    format.setTimeZone( TimeZone.getTimeZone( zone ) );
    format.setLenient( false );
    ParsePosition pos = new ParsePosition( 0 );
    Date date = format.parse( text, pos );
    // Strict parsing rejects out-of-range fields, and the position check rejects trailing
    // characters the pattern did not consume.
    if ( date == null || pos.getIndex() != text.length() )
      throw new IllegalArgumentException( "invalid " + universalTagName( universalTag ) + ": " + text );
    return new Date( date.getTime() + millis );
  }

  public byte[] encodeValue()
  {
    SimpleDateFormat format = (SimpleDateFormat)longFormat.clone();
    format.setTimeZone( TimeZone.getTimeZone( "GMT" ) );
    return ( format.format( (Date)getValue() ) + "Z" ).getBytes( StandardCharsets.US_ASCII );
  }

  public void setObjectVal( Object obj )
  {
    value = (Date)obj;
  }

  public void setDate( Date date )
  {
    setObjectVal( date );
  }

  public void setTime( Date date )
  {
    setObjectVal( date );
  }

  public void setAbstractValue( Object obj )
  {
    defaultValue = (Date)obj;
  }

  public Object getAbstractValue()
  {
    return defaultValue;
  }

  public Object getValue()
  {
    evaluate();
    return value != null ? value : defaultValue;
  }

  public boolean isDefault()
  {
    evaluate();
    return value == null || value.equals( defaultValue );
  }

  public Class getCopyableClass()
  {
    return TimeHolder.class;
  }
}
