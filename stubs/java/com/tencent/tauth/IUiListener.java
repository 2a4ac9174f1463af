// Stand-in for the QQ open SDK (com.tencent.tauth): an outside sign-in/share service, not rebuilt here;
// a plain stand-in written from this project's call sites. Receiver of a QQ operation's outcome.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
