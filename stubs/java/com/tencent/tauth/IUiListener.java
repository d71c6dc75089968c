// Stand-in for the QQ share SDK (com.tencent.tauth), which no registry serves: only what ShareTencentActivity calls.
package com.tencent.tauth;

/** Receives the outcome of a QQ or Qzone share. */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
