/*
 * Carries one request's settings for HttpManager.post: the target URL, the form parameters, and
 * optional If-Modified-Since and If-None-Match values that post adds as headers only when they are
 * non-empty.
 */
package com.tortenex.net.http;

import java.util.List;

import org.apache.http.NameValuePair;

public class RequestInfo {

	private String url;
	private List<NameValuePair> params;

	public List<NameValuePair> getParams() {
		return params;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setParams(List<NameValuePair> params) {
		this.params = params;
	}

	public String getUrl() {
		return url;
	}

	public String getIfModifiedSince() {
		return ifModifiedSince;
	}

	public String getIfNoneMatch() {
		return ifNoneMatch;
	}

	/**
	 * if modified since
	 */
	private String ifModifiedSince;
	/**
	 * if none match
	 */
	private String ifNoneMatch;

	@Override
	public String toString() {
		// Returns the URL when it is set; otherwise returns the default Object text.
		if (url != null) {
			return url;
		}
		return super.toString();
	}
}
