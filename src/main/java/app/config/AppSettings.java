/*
 * App-wide settings kept in mutable static fields: the ad config address, a purchase flag, and
 * eight ad config values that the splash load fills in.
 */
package app.config;

public class AppSettings {
    /** Address of the ad config; its default is the loopback stand-in in stubs/. */
    public static String adConfigUrl = "http://127.0.0.1:8765/ad_config.json";

    public static boolean purchased;

    public static String webLink;
    public static String adFreq;
    public static String startAppAd;
    public static String newApp;
    public static String fbBanner;
    public static String fbInter;
    public static String admobBanner;
    public static String admobInter;
}
