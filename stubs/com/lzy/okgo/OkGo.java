package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for OkGo (com.lzy.okgo, not served): the called members only. A GET request downloads
 * its URL to a file over HttpURLConnection on its own thread (see GetRequest); requests can be
 * cancelled by their tag.
 */
public final class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private final List<GetRequest> running = new ArrayList<>();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public synchronized void add(GetRequest request) {
        running.add(request);
    }

    public synchronized void remove(GetRequest request) {
        running.remove(request);
    }

    /** The running requests with this tag stop and deliver no more callbacks. */
    public synchronized void cancelTag(Object tag) {
        for (GetRequest request : new ArrayList<>(running)) {
            if (tag != null && tag.equals(request.getTag())) {
                request.cancel();
                running.remove(request);
            }
        }
    }
}
