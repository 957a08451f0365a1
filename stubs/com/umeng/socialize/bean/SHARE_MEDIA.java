// Stand-in for the social share SDK's platforms (service not rebuilt).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, WEIXIN, WEIXIN_CIRCLE
}
