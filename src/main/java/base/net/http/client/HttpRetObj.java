package base.net.http.client;

/**
 * A reply with one result: {"code", "msg", "retObj"}.
 */
public class HttpRetObj<T> extends HttpRet {

    public T retObj;
}
