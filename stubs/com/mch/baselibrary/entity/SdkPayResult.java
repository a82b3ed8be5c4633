/* Stand-in for the XiGu platform SDK's billing result (see XGApi). */
package com.mch.baselibrary.entity;

public class SdkPayResult {
    private final int errorCode;
    private final String propsName;

    public SdkPayResult(int errorCode, String propsName) {
        this.errorCode = errorCode;
        this.propsName = propsName;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "SdkPayResult{errorCode=" + errorCode + ", props=" + propsName + "}";
    }
}
