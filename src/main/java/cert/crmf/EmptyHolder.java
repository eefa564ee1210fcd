/*
 * Declares an empty class in this package, with no fields or methods.
 */
package cert.crmf;

public class EmptyHolder
{
}
