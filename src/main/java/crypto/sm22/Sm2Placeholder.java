/*
 * Declares an empty public class with no fields or methods.
 */
package crypto.sm22;

public class Sm2Placeholder {

}
