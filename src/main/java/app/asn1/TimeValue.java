/*
 * Configures TimeHolder for UTCTime, with minute and second formats that share one two-digit-year
 * pivot.
 */
package app.asn1;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * UTCTime, universal tag 23. Two-digit years 50 to 99 are 19xx, 00 to 49 are 20xx.
 */
public class TimeValue extends TimeHolder
{
  public TimeValue()
  {
    setUniversalTag( Asn1Element.UTC_TIME_TAG );
    shortFormat = new SimpleDateFormat( "yyMMddHHmm" );
    longFormat = new SimpleDateFormat( "yyMMddHHmmss" );
    GregorianCalendar pivot = new GregorianCalendar( TimeZone.getTimeZone( "GMT" ) );
    // clear() zeroes every field first, so the pivot is exactly the start of 1950 in GMT; yy then
    // maps 50 to 1950 and 49 to 2049.
    pivot.clear();
    pivot.set( 1950, 0, 1 );
    shortFormat.set2DigitYearStart( pivot.getTime() );
    longFormat.set2DigitYearStart( pivot.getTime() );
  }

  public TimeValue( String name )
  {
    this();
    setValueFromString( name );
  }
}
