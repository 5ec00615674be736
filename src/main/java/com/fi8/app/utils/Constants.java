/*
 * Holds the string keys that the view models use as request-parameter names when they build the
 * maps sent to the web service, such as id, mobile, password and device_token.
 */
package com.fi8.app.utils;

public class Constants {

    public static String GENDER = "gender";
    public static String MOBILE = "mobile";
    public static String TYPE = "type";
    public static String PASSWORD = "password";
    public static String DEVICE_TOKEN = "device_token";
    public static String ID = "id";
    public static String FREE = "free";
    public static String PUBG = "pubg";
    public static String CODM = "codm";

    public static String MID = "mid";
    public static String GID = "gid";
    public static String CODE = "code";
    public static String NAME = "name";

}
