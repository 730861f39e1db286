/*
 * Declares two GET requests to the WeChat OAuth2 endpoints, answered as AccessToken and UserInfo.
 */
package com.dalberio.huajia.api;

import com.dalberio.huajia.mvp.bean.wechat.AccessToken;
import com.dalberio.huajia.mvp.bean.wechat.UserInfo;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WechatApi {

    /**
     * grant_type is fixed in the path; Retrofit appends the three query parameters after it.
     */
    @GET("sns/oauth2/access_token?grant_type=authorization_code")
    Call<AccessToken> accessToken(@Query("appid") String appId,
                                  @Query("secret") String appSecret,
                                  @Query("code") String authCode);

    @GET("sns/userinfo")
    Call<UserInfo> userInfo(@Query("access_token") String accessToken,
                            @Query("openid") String openId);
}
