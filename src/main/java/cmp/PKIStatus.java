/*
 * Integer value type with named status codes 0 to 6 and -1 for unknown. The constants are plain
 * static ints and do not change the stored value.
 */
package cmp;

/**
 * a special case of integer with predefined status constants
 */
public class PKIStatus extends app.asn1.Asn1Integer {

   public static int granted = 0;
   public static int grantedWithMods = 1;
   public static int rejection = 2;
   public static int waiting = 3;
   public static int revocationWarning = 4;
   public static int revocationNotification = 5;
   public static int keyUpdateWarning = 6;
   public static int unknown = -1;

   public PKIStatus() {
      super();
   }

   public PKIStatus(String name) {
      this();
      this.setValueFromString(name);
   }
}
