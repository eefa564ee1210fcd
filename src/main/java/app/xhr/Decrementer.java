/*
 * Returns one less than its argument, throwing NullPointerException when the argument is zero.
 */
package app.xhr;

public final class Decrementer {

    public static int decrement(int i) {
        if (i == 0) {
            throw new NullPointerException();
        }
        else {
            return i - 1;
        }
    }
}
