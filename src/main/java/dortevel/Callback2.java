package dortevel;

/**
 * A single-method callback that receives an int. Nothing here limits the value's range.
 */
public interface Callback2 {
    public void onValue(int value);
}
