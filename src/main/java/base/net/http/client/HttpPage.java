package base.net.http.client;

import java.util.List;

/**
 * One page of a longer list: {"list": [...], "total"}, total counting the items of all pages.
 * A paged reply carries it as its retObj.
 */
public class HttpPage<T> {

    public List<T> list;
    public int total;
}
