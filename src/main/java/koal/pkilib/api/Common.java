/*
 * Process-wide static strings conId, devId, pin and appId, which start as null until some code
 * assigns them.
 */
package koal.pkilib.api;

public class Common
{
    public static String conId;
    public static String devId;
    public static String pin;
    public static String appId;
}
