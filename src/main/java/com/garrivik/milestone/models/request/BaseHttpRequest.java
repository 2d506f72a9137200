/*
 * Base payload for HTTP requests that carries a user agent and a group flag, which Gson writes
 * under the keys user_agent and isGroupReq.
 */
package com.garrivik.milestone.models.request;

import com.garrivik.milestone.core.user.models.UserAgent;
import com.garrivik.milestone.utils.SCDeviceUtil;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.Nullable;

public class BaseHttpRequest {
    @SerializedName("user_agent")
    @Nullable
    private UserAgent userAgent = SCDeviceUtil.getUserData();

    @SerializedName("isGroupReq")
    private boolean isGroupReq = true;

    @Nullable
    public final UserAgent getUserAgent() {
        return this.userAgent;
    }


    public final boolean isGroupReq() {
        return this.isGroupReq;
    }


    public final void setGroupReq(boolean isGroupReq) {
        this.isGroupReq = isGroupReq;
    }


    public final void setUserAgent(@Nullable UserAgent userAgent) {
        this.userAgent = userAgent;
    }
}
