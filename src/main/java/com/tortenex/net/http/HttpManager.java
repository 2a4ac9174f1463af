/*
 * Sends form-encoded HTTP POST requests with the Apache HttpClient and returns the response body
 * as a string. post checks the RequestInfo, then builds an HttpPost with optional conditional
 * headers and a UTF-8 form body. It creates a fresh client per call through createClient, which
 * installs timeouts and the retry handler. The shared responseHandler decodes the body, and
 * release shuts the client down in a finally block. Any failure is printed and reported as an
 * empty string, the same value an empty body gives.
 */
package com.tortenex.net.http;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class HttpManager {
    private static HttpManager instance;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * Builds a new client on each call; a null charset falls back to UTF-8 for the request content
     * charset.
     */
    private DefaultHttpClient createClient(String charset) {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpParams params = client.getParams();

        // Allows up to 100 connections, 30 s to connect, 30 s of read inactivity before a socket
        // timeout, and an 8 KB socket buffer.
        ConnManagerParams.setMaxTotalConnections(params, 100);
        HttpConnectionParams.setConnectionTimeout(params, 30000);
        HttpConnectionParams.setSoTimeout(params, 30000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);

        client.getParams().setParameter("http.protocol.content-charset", charset == null ? "UTF-8" : charset);
        client.setHttpRequestRetryHandler(retryHandler);
        return client;
    }

    private ResponseHandler<String> responseHandler = new ResponseHandler<String>() {

        @Override
        public String handleResponse(HttpResponse response) throws ClientProtocolException, IOException {
            return parseResponse(response);
        }

        public String parseResponse(HttpResponse response) throws ClientProtocolException, IOException {
            // Stays empty when the response has no entity, so a reply without a body returns "".
            String result = "";
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                // Uses the charset named in the response Content-Type, so "text/html; charset=GBK"
                // decodes as GBK. Falls back to UTF-8 when none is given.
                String charset = EntityUtils.getContentCharSet(entity) == null ? "UTF-8" : EntityUtils.getContentCharSet(entity);
                result = new String(EntityUtils.toByteArray(entity), charset);
            }
            return result;
        }
    };

    private void release(HttpRequestBase httpRequest, HttpClient httpClient) {
        if (httpRequest != null) {
            // 释放连接
            if (httpRequest.isAborted()) {
                httpRequest.abort();
            }
        }

        if (httpClient != null) {
            // 释放连接
            httpClient.getConnectionManager().shutdown();
        }
    }

    private HttpRequestRetryHandler retryHandler = new HttpRequestRetryHandler() {
        @Override
        public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
            // 如果重试了3次则停止
            if (executionCount >= 3) {
                // executionCount counts the attempts already made, so a request runs at most three
                // times in total.
                return false;
            }

            // 如果服务器连接失败则重试
            if (exception instanceof NoHttpResponseException) {
                // Checked before the entity test below, so this case is retried whatever the
                // request method.
                return true;
            }

            // 如果ssl出现异常则停止
            if (exception instanceof SSLHandshakeException) {
                return false;
            }

            // 中断请求则停止
            if (exception instanceof InterruptedIOException) {
                // SocketTimeoutException and ConnectTimeoutException both extend
                // InterruptedIOException, so timed-out requests are not retried.
                return false;
            }

            // 找不到host则停止
            if (exception instanceof UnknownHostException) {
                return false;
            }

            // 拒绝连接则停止
            if (exception instanceof ConnectException) {
                return false;
            }

            // ssl异常则停止
            if (exception instanceof SSLException) {
                // SSLHandshakeException is a subclass of SSLException and was already handled
                // above; both stop retrying.
                return false;
            }

            // For any other IOException, the decision depends on the request being executed.
            HttpRequest request = (HttpRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);

            // Requests without a body, such as GET, are repeated. Anything carrying an entity,
            // which includes each HttpPost built by post, is not, since resending would submit the
            // body again.
            if (!(request instanceof HttpEntityEnclosingRequest)) {
                return true;
            }

            return false;
        }
    };

    /**
     * 发送post请求
     */
    public String post(RequestInfo info) {
        DefaultHttpClient httpClient = null;
        HttpPost httpPost = null;
        String responseString = "";
        // A null info, an empty URL, or the literal text "null" returns the empty string without
        // any network call.
        if (info == null || TextUtil.isEmpty(info.getUrl()) || "null".equals(info
                .getUrl())) {
            LogUtil.log("galurl 为空");
            return responseString;
        }
        try {
            // trim removes whitespace around the URL before the request is built.
            httpPost = new HttpPost(info.getUrl().trim());
            if (!TextUtil.isEmpty(info.getIfModifiedSince())) {
                httpPost.addHeader("If-Modified-Since", info
                        .getIfModifiedSince());
            }
            if (!TextUtil.isEmpty(info.getIfNoneMatch())) {
                httpPost.addHeader("If-None-Match", info.getIfNoneMatch());
            }
            // 设置参数
            if (info.getParams() != null) {
                // Form pairs are URL-encoded as UTF-8.
                httpPost.setEntity(new UrlEncodedFormEntity(info.getParams(),
                        HTTP.UTF_8));
            }
            // 发送请求
            httpClient = createClient(null);
            // execute sends the request, retries as retryHandler allows, and returns the string
            // that responseHandler produces.
            responseString = httpClient.execute(httpPost, responseHandler);
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so each call's client is shut down before post
            // returns.
            release(httpPost, httpClient);
        }

        // Either the decoded body, or "" if validation or the request failed.
        return responseString;
    }
}
