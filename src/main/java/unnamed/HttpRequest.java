/*
 * Mutable holder for one HTTP request's method (GET by default), URL, headers, raw body bytes,
 * parameters and extra attributes. It also holds a shared JSON media-type constant built by xf.ฮ.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数封装类，用于构造网络请求所需参数
 */
public final class HttpRequest {
    public static final xf JSON_MEDIA_TYPE = xf.ฮ("application/json; charset=utf-8");
    public String method = "GET";
    public final Map<String, String> headers = new HashMap<>();
    public String url;
    public byte[] body;
    public final Map<String, Object> params = new HashMap<>();
    public final Map<String, Object> attributes = new HashMap<>();
}
