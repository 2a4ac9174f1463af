// Stand-in for the Tencent X5 / TBS browser SDK (com.tencent.smtt): an outside browser service, not
// rebuilt here; a plain stand-in written from this project's call sites.
// The request whose load failed, as passed to WebViewClient.onReceivedError (a type only).
package com.tencent.smtt.export.external.interfaces;

public interface WebResourceRequest {
}
