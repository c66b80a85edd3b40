/*
 * Process-wide static ad switch, on by default, and a revenue total starting at zero.
 */
package app.ads3;

public class AdConfig {
    public static Boolean isEnabled = Boolean.TRUE;
    public static float totalRevenue = 0.0f;

}
