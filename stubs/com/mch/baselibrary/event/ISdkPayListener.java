/* Stand-in for the XiGu platform SDK's billing listener (see XGApi). */
package com.mch.baselibrary.event;

import com.mch.baselibrary.entity.SdkPayResult;

public interface ISdkPayListener {
    void payResult(SdkPayResult payResult);
}
