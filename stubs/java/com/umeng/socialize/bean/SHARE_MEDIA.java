// Stand-in for the Umeng share SDK (com.umeng.socialize.bean). The SDK is not served by any
// registry and sharing is a social sign-in service, so only the platforms the app names exist.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
