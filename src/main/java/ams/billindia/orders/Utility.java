/*
 * Read once at class load; the api.url system property overrides the default.
 */
package ams.billindia.orders;

public class Utility {
    public static String API=System.getProperty("api.url", "http://203.0.113.10/Api?");
}
