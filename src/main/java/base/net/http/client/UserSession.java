package base.net.http.client;

import android.os.Build;

/**
 * The signed-in user's session. Sign-in is the host's: it hands over the uid and token that the
 * app's sign-in gave it with signIn.
 */
public class UserSession {

    private static final UserSession INSTANCE = new UserSession();

    private static String baseUrl = "";
    private static long uid;
    private static String token = "";

    public static UserSession getInstance() {
        return INSTANCE;
    }

    /**
     * The backend's address, e.g. "https://host:port", that every request path is appended to.
     * The host sets it before the first call.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * A POST to the backend's path; tag names the request's thread.
     */
    public HttpRequest request(String path, String tag) {
        return new HttpRequest(baseUrl + path, tag);
    }

    public static void signIn(long userId, String userToken) {
        uid = userId;
        token = userToken;
    }

    public static void signOut() {
        signIn(0, "");
    }

    public static long getUid() {
        return uid;
    }

    /**
     * Same as getUid.
     */
    public static long getUserId() {
        return getUid();
    }

    public static String getToken() {
        return token;
    }

    public static String getOs() {
        return "android";
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
