package com.norlelor.tvapi.tv3.api2;

import com.norlelor.universalapi.wrapper.javawrapperforandroid.JAPIItemCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

final class ViptypesItemCallback extends JAPIItemCallback {
    private VipInfoApi api;

    // All parameters but the last fill the URL template; the last one goes into the cookie header.
    @Override
    public final Vector<String> buildUrlParameters(Vector<String> src) {
        // An empty src makes the capacity -1, and the Vector constructor throws. With seven
        // values, the first six go to the URL.
        Vector params = new Vector(src.size() - 1);
        for (int i = 0; i < src.size() - 1; i++) {
            params.add(src.get(i));
        }
        return params;
    }

    @Override
    public final Map<String, String> buildHeaderParameters(Vector<String> src, String url) {
        HashMap headerParams = new HashMap(1);
        // lastElement throws on an empty vector. Otherwise "abc" gives the header "P00001=abc".
        headerParams.put("Cookie", "P00001=" + (String) src.lastElement());
        return headerParams;
    }
}
