package base.net.http.client;

import java.util.List;

/**
 * A reply with a list: {"code", "msg", "retArr": [...]}.
 */
public class HttpRetArr<T> extends HttpRet {

    public List<T> retArr;
}
