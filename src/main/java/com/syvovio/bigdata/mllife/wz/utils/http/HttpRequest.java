package com.syvovio.bigdata.mllife.wz.utils.http;

import com.syvovio.bigdata.mllife.wz.utils.AppTool;
import com.syvovio.bigdata.mllife.wz.utils.JsonTool;
import com.syvovio.bigdata.mllife.wz.utils.common.LogTool;
import com.syvovio.bigdata.mllife.wz.utils.json.JsonDataParent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 一次 HTTP 请求：地址、参数、方式（GET/POST）；send 在后台线程发送，
 * 用 JsonTool 把返回内容转成对象后在主线程回调
 */
public class HttpRequest {

    private static final String CHARSET = "UTF-8";
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);

    private String urlStr;
    private final Map<String, Object> queryMap = new LinkedHashMap<>();
    private boolean isPost = false;

    public String getUrlStr() {
        return urlStr;
    }

    public void setUrlStr(String urlStr) {
        this.urlStr = urlStr;
    }

    public Map<String, Object> getQueryMap() {
        return queryMap;
    }

    public HttpRequest addQueryParams(String queryKey, Object queryValue) {
        queryMap.put(queryKey, queryValue);
        return this;
    }

    public HttpRequest get() {
        isPost = false;
        return this;
    }

    public HttpRequest post() {
        isPost = true;
        return this;
    }

    public boolean isPost() {
        return isPost;
    }

    /**
     * 发送请求。返回内容按 tClass 解析（String 直接返回原文）；
     * 网络出错时回调一个标记为 stateOnNetError 的新对象（String 类型则不回调）
     */
    public <T extends Serializable> void send(final Class<T> tClass, final HttpUiCallBack<T> callBack) {
        final String url = urlStr;
        final String query = encodeQuery();
        final boolean post = isPost;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                try {
                    String body = execute(url, query, post);
                    result = JsonTool.toJava(body, tClass);
                } catch (IOException e) {
                    LogTool.ex(e);
                    if (!tClass.equals(String.class)) {
                        try {
                            result = tClass.newInstance();
                            if (result instanceof JsonDataParent) {
                                ((JsonDataParent) result).notifyState(HttpUiCallBack.State.stateOnNetError);
                            }
                        } catch (Exception e1) {
                            LogTool.ex(e1);
                            result = null;
                        }
                    }
                }
                final T data = result;
                if (data == null || callBack == null) {
                    return;
                }
                AppTool.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(data);
                    }
                });
            }
        });
    }

    private String encodeQuery() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, Object> e : queryMap.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(e.getKey(), CHARSET)).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : String.valueOf(e.getValue()), CHARSET));
            }
        } catch (IOException e) {
            LogTool.ex(e);
        }
        return sb.toString();
    }

    private static String execute(String url, String query, boolean post) throws IOException {
        String target = url;
        if (!post && query.length() > 0) {
            target = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setUseCaches(false);
            if (post) {
                byte[] body = query.getBytes(CHARSET);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            } else {
                conn.setRequestMethod("GET");
            }
            int status = conn.getResponseCode();
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in == null) {
                throw new IOException("HTTP " + status);
            }
            try {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    bos.write(buf, 0, n);
                }
                return new String(bos.toByteArray(), CHARSET);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    @Override
    public String toString() {
        return "HttpRequest [" + (isPost ? "POST " : "GET ") + urlStr + " " + queryMap + "]";
    }
}
