/* Stand-in for the XiGu platform SDK's sign-in result (see XGApi). */
package com.mch.baselibrary.entity;

public class SdkLoginResult {
    private final int errorCode;
    private final String account;
    private final String userId;

    public SdkLoginResult(int errorCode, String account, String userId) {
        this.errorCode = errorCode;
        this.account = account;
        this.userId = userId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAccount() {
        return account;
    }

    public String getUserId() {
        return userId;
    }
}
