package base.net.http.client;

/**
 * Gets a reply with one page of a list, on the main thread; page is null on a failure.
 */
public interface PageCallback<T> {

    void onResult(int code, String msg, HttpPage<T> page);
}
