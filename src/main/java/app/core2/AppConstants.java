/*
 * Static numeric settings shared across the app; each holds 0 until some caller assigns it.
 */
package app.core2;

public class AppConstants {
    public static int maxRowCount;
    public static int pageSize;
    public static float scaleFactor;
    public static int timeoutSeconds;
    public static int maxItems;
    public static int retryLimit;
}
