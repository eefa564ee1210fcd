/*
 * Empty class whose constructor takes no arguments and sets no state.
 */
package cert.crmf;

public class EmptyPlaceholder {

   public EmptyPlaceholder() {
   }
}
