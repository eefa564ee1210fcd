package app.asn1;

/**
 * Finds the class that decodes the value named by an object identifier. Implementations override
 * one of the two names; each falls back on the other.
 */
public interface ClassLookup
{
  default Class lookupClass( ObjectIdentifier oid )
  {
    return resolveClass( oid );
  }

  default Class resolveClass( ObjectIdentifier oid )
  {
    return lookupClass( oid );
  }
}
