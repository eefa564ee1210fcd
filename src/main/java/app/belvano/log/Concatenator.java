/*
 * Joins two strings with +, so a null operand appears as "null".
 */
package app.belvano.log;

final public class Concatenator {
	public static String concat(String s1, String s2) {
		return s1 + s2;
	}
}
