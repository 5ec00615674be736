/*
 * Lists relative endpoint paths of the web service. The first few end in a query-string prefix, so
 * a caller appends a value to them, such as a session or contest id. The rest name a script with
 * no query string.
 */
package com.fi8.app.utils;

public class UrlConstants {

    /**
     * Ends with '=' so the session id is concatenated directly after it.
     */
    public static final String SESSION = "index.php?sessionid=";
    public static final String GIRLS_SESSION = "girls.php?sessionid=";
    public static final String ADD_MONEY = "addmoney.php?sessionid=";
    public static final String CONTEST = "contest.php?id=";
    /**
     * From here on the paths carry no query string and are called with parameter maps.
     */
    public static final String LOGIN = "login.php";
    public static final String REGISTER = "basic.php";
    public static final String CHECK_TOKEN = "checkToken.php";
    public static final String CHECK_GENDER = "checkGender.php";
    public static final String UPDATE_GENDER = "updateGender.php";
    public static final String RESET = "resetapi.php";
    public static final String CHECK_ADMIN = "checkAdmin.php";
    public static final String TEAM_CODE = "teamcodeApi.php";
    public static final String REJECT_API = "rejectApi.php";
    public static final String QUICKTEAM_CODE_API = "quickTeamCode.php";
    public static final String QUICKACCEPT_API = "quickacceptApi.php";
    public static final String QUICKREJECT_API = "quickrejectApi.php";
    public static final String BANNED_APPS = "bannedApps.php";
    public static final String CONTAINS_BANNED_APPS = "updateBann.php";

}
