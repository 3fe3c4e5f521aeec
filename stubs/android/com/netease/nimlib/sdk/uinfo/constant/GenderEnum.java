// Stand-in for NetEase IM SDK com.netease.nimlib.sdk.uinfo.constant.GenderEnum: a user's gender.
package com.netease.nimlib.sdk.uinfo.constant;

public enum GenderEnum {
    UNKNOWN, MALE, FEMALE
}
