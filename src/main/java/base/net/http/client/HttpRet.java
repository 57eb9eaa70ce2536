package base.net.http.client;

/**
 * What every reply holds: code 0 for success or the server's error code, and its message.
 */
public abstract class HttpRet {

    public int code;
    public String msg;
}
