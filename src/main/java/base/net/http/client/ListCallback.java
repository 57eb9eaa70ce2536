package base.net.http.client;

import java.util.List;

/**
 * Gets a reply with a list, on the main thread; list is null on a failure.
 */
public interface ListCallback<T> {

    void onResult(int code, String msg, List<T> list);
}
