// Stand-in for the QQ share SDK (com.tencent.tauth), which no registry serves: only what ShareTencentActivity calls.
package com.tencent.tauth;

/** Why a share failed. */
public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;

    public UiError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
