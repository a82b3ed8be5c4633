/* Stand-in for the XiGu platform SDK's sign-in listener (see XGApi). */
package com.mch.baselibrary.event;

import com.mch.baselibrary.entity.SdkLoginResult;

public interface ISdkLoginListener {
    void loginResult(SdkLoginResult loginResult);
}
