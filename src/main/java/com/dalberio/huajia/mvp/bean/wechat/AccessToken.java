/*
 * Holds the result of a token request as Gson fills it from JSON, with the error code and message
 * inherited from ErrorBean. Each field is mapped from the snake_case key named in its annotation.
 * toString prints the token fields and the two error fields together.
 */
package com.dalberio.huajia.mvp.bean.wechat;

import com.google.gson.annotations.SerializedName;

/**
 * 微信 access_token 接口返回的数据
 */
public class AccessToken extends ErrorBean {
    @SerializedName("access_token")
    private String mAccessToken;
    /**
     * The value is a boxed Long, so a response without expires_in leaves it null rather than 0,
     * and callers must check for null before unboxing.
     */
    @SerializedName("expires_in")
    private Long mExpiresIn;
    @SerializedName("openid")
    private String mOpenid;
    @SerializedName("refresh_token")
    private String mRefreshToken;
    @SerializedName("scope")
    private String mScope;
    @SerializedName("unionid")
    private String mUnionid;

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
    }

    public Long getExpiresIn() {
        return mExpiresIn;
    }

    public void setExpiresIn(Long expiresIn) {
        mExpiresIn = expiresIn;
    }

    public String getOpenid() {
        return mOpenid;
    }

    public void setOpenid(String openid) {
        mOpenid = openid;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        mRefreshToken = refreshToken;
    }

    public String getScope() {
        return mScope;
    }

    public void setScope(String scope) {
        mScope = scope;
    }

    public String getUnionid() {
        return mUnionid;
    }

    public void setUnionid(String unionid) {
        mUnionid = unionid;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AccessToken{");
        sb.append("mAccessToken='").append(mAccessToken).append('\'');
        sb.append(", mExpiresIn=").append(mExpiresIn);
        sb.append(", mOpenid='").append(mOpenid).append('\'');
        sb.append(", mRefreshToken='").append(mRefreshToken).append('\'');
        sb.append(", mScope='").append(mScope).append('\'');
        sb.append(", mUnionid='").append(mUnionid).append('\'');
        // errcode and errmsg are read through the parent's getters, so one string shows both the
        // token fields and the error fields, whichever the response filled.
        sb.append(", errcode='").append(getErrcode()).append('\'');
        sb.append(", errmsg='").append(getErrmsg()).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
