/*
 * A callback interface with a single method that receives an int value.
 */
package dortevel;

public interface TypeListener {
    public void onValue(int value);
}
