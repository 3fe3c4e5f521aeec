/*
 * Persists the signed-in user's profile, session tokens, current chat partner, feature flags,
 * server-supplied settings and beauty-filter values as key-value pairs through SPStaticUtils, a
 * static wrapper over Android SharedPreferences. Each getter and setter pair maps one private key
 * constant to one stored value, so the state is shared across the process and survives restarts.
 * isLogin derives the login state from the stored token, and removeAllData clears only the session
 * keys. Nothing is cached in memory, so every getter reads storage afresh.
 */
package com.sylavex.lib;

import android.text.TextUtils;

import com.blankj.utilcode.util.SPStaticUtils;

public class UserInfoManager {

    /**
     * These strings are the stored names, so renaming one leaves values saved under the old name
     * unreachable on existing installs.
     */
    private static final String KEY_USER_ID = "userId";//个人id
    private static final String KEY_USER_NAME = "userName";//个人名称
    private static final String KEY_USER_IMEI = "userImei";//个人设备id
    private static final String KEY_USER_SEX = "userSex";//个人性别
    private static final String KEY_USER_AVATAR = "userAvatar";//个人头像
    private static final String KEY_USER_PHONE = "userPhone";//个人手机号
    private static final String KEY_USER_TOKEN = "userToken";//个人token
    private static final String KEY_USER_NIM_ACCID = "userNimAccid";//网易IMaccid
    private static final String KEY_USER_NIM_TOKEN = "userNimToken";//网易IMtoken
    private static final String KEY_IS_CHATTING_ACCID = "isChattingAccid";//当前聊天对象的accid;
    private static final String KEY_IS_CHATTING_VIDEO = "isChattingVideo";//当前聊天是否是视频聊天;
    /**
     * The 0/1 meaning is not enforced here; the setter stores whatever String it is given.
     */
    private static final String KEY_IS_CHATTING_VIDEO_FIRST = "isChattingVideoFirst";//当前视频账号是主动还是被动;0:主动;1:被动
    private static final String KEY_IS_FULL_BASE_INFO = "isFullBaseInfo";//判断个人信息是否完善
    private static final String KEY_HOST_CERTIFICATION_STATE = "hostCertificationState";//判断用户是否获认证
    private static final String KEY_IS_ANCHOR = "isAnchor";//是否是专属主播
    private static final String KEY_IS_ShOW_VIDEOCHAT = "isShowVideoChat";//专区是否显示视频
    private static final String KEY_IS_VIP = "isVip";//判断用户是否是vip
    private static final String KEY_IS_SHOW_ONE_KEY_MATCH = "isShowOneKeyMatch";//判断用户是否显示一键匹配
    private static final String KEY_IS_SHOW_GIFT_TOAST = "isShowGiftToast";//判断用户是否显示送礼toast
    private static final String KEY_IS_SHOW_NEW_MSG_TOAST = "isShowNewMsgToast";//判断用户是否显示新信息未读的提示
    private static final String KEY_OLD_TIME_STAMP = "oldTimeStamp";//上次数据时间戳
    private static final String KEY_CUR_TIME_STAMP = "curTimeStamp";//最新数据时间戳
    private static final String KEY_IS_AUTO_ANSWER_PHONE = "isAutoAnswerPhone";//是否语音接听
    private static final String KEY_BAD_WORDS = "badWords";//敏感词
    private static final String KEY_INIT_DATA = "initData";//初始化配置信息
    private static final String KEY_IS_CHATTING_NAME = "isChattingName";//当前聊天名
    private static final String KEY_IS_CHATTING_UID = "isChattingUid";//当前聊天uid
    private static final String KEY_IS_CHATTING_SEX = "isChattingSex";//当前聊天sex
    private static final String KEY_COUNT_SHOW_INPUT = "countShowInput";//发送视频邀请的次数
    private static final String KEY_WECHAT_PAY_APP_ID = "weChatPayAppId";//微信支付分配appId
    private static final String KEY_SERVICE_PAY_ID = "servicePayId";//支付宝支付分配PId
    /**
     * SERVICE_Phone and QQ lack the KEY_ prefix but are used exactly like the other key constants.
     */
    private static final String SERVICE_Phone = "service_Phone";//客服电话号码
    private static final String QQ = "qq";//qq号
    private static final String KEY_IS_SET_BEAUTY = "isSetBeauty";//是否设置美颜
    private static final String KEY_FACE_SHAPE = "faceShape";//脸型
    private static final String KEY_FACE_SHAPE_LEVEL = "faceShapeLevel";//脸型程度
    private static final String KEY_ENLARGE_EYE = "enlargeEye";//大眼
    private static final String KEY_CHEEK_THIN = "cheekThin";//瘦脸
    private static final String KEY_BLUR_LEVEL = "blurLevel";//磨皮
    private static final String KEY_COLOR_LEVEL = "colorLevel";//美白
    private static final String KEY_RED_LEVEL = "redLevel";//红润
    private static final String KEY_FILTER_NAME = "filterName";//滤镜


    /**
     * 清除所有数据
     */
    public static void removeAllData() {
        // Removes exactly the 21 keys listed below. IMEI, the video-zone flag, the gift and
        // new-message toast flags, both timestamps, the sensitive words, the init data, both
        // payment ids, the service phone, the qq key and every beauty setting stay stored after
        // this call.
        SPStaticUtils.remove(KEY_USER_ID);
        SPStaticUtils.remove(KEY_USER_NAME);
        SPStaticUtils.remove(KEY_USER_SEX);
        SPStaticUtils.remove(KEY_USER_AVATAR);
        SPStaticUtils.remove(KEY_IS_FULL_BASE_INFO);
        SPStaticUtils.remove(KEY_HOST_CERTIFICATION_STATE);
        SPStaticUtils.remove(KEY_IS_ANCHOR);
        SPStaticUtils.remove(KEY_IS_VIP);
        SPStaticUtils.remove(KEY_COUNT_SHOW_INPUT);

        SPStaticUtils.remove(KEY_USER_PHONE);
        // Removing the token is what makes isLogin return false afterwards.
        SPStaticUtils.remove(KEY_USER_TOKEN);
        SPStaticUtils.remove(KEY_USER_NIM_ACCID);
        SPStaticUtils.remove(KEY_USER_NIM_TOKEN);
        SPStaticUtils.remove(KEY_IS_CHATTING_ACCID);
        SPStaticUtils.remove(KEY_IS_CHATTING_NAME);
        SPStaticUtils.remove(KEY_IS_CHATTING_UID);
        SPStaticUtils.remove(KEY_IS_CHATTING_VIDEO);
        SPStaticUtils.remove(KEY_IS_CHATTING_VIDEO_FIRST);
        SPStaticUtils.remove(KEY_IS_CHATTING_SEX);

        SPStaticUtils.remove(KEY_IS_SHOW_ONE_KEY_MATCH);
        SPStaticUtils.remove(KEY_IS_AUTO_ANSWER_PHONE);
    }

    // 用户ID
    public static int getUserId() {
        // Reads the key back with getInt, so it must have been stored as an int; after
        // removeAllData the library's default for a missing key comes back instead.
        return SPStaticUtils.getInt(KEY_USER_ID);
    }

    public static void setUserId(int userId) {
        SPStaticUtils.put(KEY_USER_ID, userId);
    }

    //用户姓名
    public static String getUserName() {
        return SPStaticUtils.getString(KEY_USER_NAME);
    }

    public static void setUserName(String userName) {
        SPStaticUtils.put(KEY_USER_NAME, userName);
    }

    //用户性别
    public static int getUserSex() {
        return SPStaticUtils.getInt(KEY_USER_SEX);
    }

    public static void setUserSex(int userSex) {
        SPStaticUtils.put(KEY_USER_SEX, userSex);
    }

    //视频匹配发送视频邀请的次数
    public static int getCounShowInput() {
        // Only stores the counter, so callers must increment it:
        // setCounShowInput(getCounShowInput() + 1) turns a stored 2 into 3.
        return SPStaticUtils.getInt(KEY_COUNT_SHOW_INPUT);
    }

    public static void setCounShowInput(int count) {
        SPStaticUtils.put(KEY_COUNT_SHOW_INPUT, count);
    }

    //用户头像
    public static String getUserAvatar() {
        return SPStaticUtils.getString(KEY_USER_AVATAR);
    }

    public static void setUserAvatar(String userAvatar) {
        SPStaticUtils.put(KEY_USER_AVATAR, userAvatar);
    }

    //用户手机号
    public static String getUserPhone() {
        return SPStaticUtils.getString(KEY_USER_PHONE);
    }

    public static void setUserPhone(String userPhone) {
        SPStaticUtils.put(KEY_USER_PHONE, userPhone);
    }

    //用户Token
    public static String getUserToken() {
        return SPStaticUtils.getString(KEY_USER_TOKEN);
    }

    /**
     * Saving a non-empty token makes isLogin return true; saving an empty string leaves it false.
     */
    public static void setUserToken(String userToken) {
        SPStaticUtils.put(KEY_USER_TOKEN, userToken);
    }

    //网易IMAccid
    public static String getUserNimAccid() {
        return SPStaticUtils.getString(KEY_USER_NIM_ACCID);
    }

    public static void setUserNimAccid(String userNimAccid) {
        SPStaticUtils.put(KEY_USER_NIM_ACCID, userNimAccid);
    }

    //网易IMToken
    public static String getUserNimToken() {
        return SPStaticUtils.getString(KEY_USER_NIM_TOKEN);
    }

    public static void setUserNimToken(String userNimToken) {
        SPStaticUtils.put(KEY_USER_NIM_TOKEN, userNimToken);
    }

    //当前聊天accid
    public static String getIsChattingAccid() {
        return SPStaticUtils.getString(KEY_IS_CHATTING_ACCID);
    }

    public static void setIsChattingAccid(String isChattingAccid) {
        // The chat-partner accid, name, uid and sex are separate keys with no link between them,
        // so switching partner means setting all of them.
        SPStaticUtils.put(KEY_IS_CHATTING_ACCID, isChattingAccid);
    }

    //当前是否是视频聊天
    public static String getIsChattingVideo() {
        // Kept as a String rather than a boolean, so callers compare text, and reading this key
        // with getBoolean would not return it.
        return SPStaticUtils.getString(KEY_IS_CHATTING_VIDEO);
    }

    public static void setIsChattingVideo(String isChattingVideo) {
        SPStaticUtils.put(KEY_IS_CHATTING_VIDEO, isChattingVideo);
    }

    //当前视频账号是主动还是被动;0:主动;1:被动
    public static String getIsChattingVideoFirst() {
        return SPStaticUtils.getString(KEY_IS_CHATTING_VIDEO_FIRST);
    }

    public static void setIsChattingVideoFirst(String isChattingVideoFirst) {
        SPStaticUtils.put(KEY_IS_CHATTING_VIDEO_FIRST, isChattingVideoFirst);
    }

    //手机识别码
    public static String getUserImei() {
        // Not removed by removeAllData, so the stored device id outlives the session.
        return SPStaticUtils.getString(KEY_USER_IMEI);
    }

    public static void setUserImei(String userImei) {
        SPStaticUtils.put(KEY_USER_IMEI, userImei);
    }

    public static boolean isLogin() {
        // TextUtils.isEmpty already treats null as empty, so the null test does not change the
        // result; the token is read from storage twice. For example, a token of "abc" gives true,
        // while "" or a removed key gives false.
        return !(getUserToken() == null || TextUtils.isEmpty(getUserToken()));
    }


    //个人信息是否完善
    public static boolean getIsFullBaseInfo() {
        // This flag is a boolean, while isAnchor, isVip and isShowVideoChat are stored as ints, so
        // check the type before reading any key from new code.
        return SPStaticUtils.getBoolean(KEY_IS_FULL_BASE_INFO);
    }

    public static void setIsFullBaseInfo(boolean isFullBaseInfo) {
        SPStaticUtils.put(KEY_IS_FULL_BASE_INFO, isFullBaseInfo);
    }

    //判断用户是否获认证
    public static String getHostCertificationState() {
        // The certification state is kept as a String and is cleared by removeAllData along with
        // the rest of the profile.
        return SPStaticUtils.getString(KEY_HOST_CERTIFICATION_STATE);
    }

    public static void setHostCertificationState(String state) {
        SPStaticUtils.put(KEY_HOST_CERTIFICATION_STATE, state);
    }

    //判断用户是否是主播
    public static int getIsAnchor() {
        return SPStaticUtils.getInt(KEY_IS_ANCHOR);
    }

    public static void setIsAnchor(int state) {
        SPStaticUtils.put(KEY_IS_ANCHOR, state);
    }

    //专区是否显示视频
    public static int getIsShowVideoChat() {
        // Survives removeAllData, unlike the anchor and VIP flags stored beside it.
        return SPStaticUtils.getInt(KEY_IS_ShOW_VIDEOCHAT);
    }

    public static void setIsShowVideoChat(int videoChat) {
        SPStaticUtils.put(KEY_IS_ShOW_VIDEOCHAT, videoChat);
    }

    //判断用户是否是vip客户
    public static int getIsVip() {
        return SPStaticUtils.getInt(KEY_IS_VIP);
    }

    public static void setIsVip(int state) {
        SPStaticUtils.put(KEY_IS_VIP, state);
    }

    //是否显示一键匹配
    public static boolean getIsShowOneKeyMatch() {
        return SPStaticUtils.getBoolean(KEY_IS_SHOW_ONE_KEY_MATCH);
    }

    public static void setIsShowOneKeyMatch(boolean state) {
        SPStaticUtils.put(KEY_IS_SHOW_ONE_KEY_MATCH, state);
    }

    //是否显示送礼Toast
    public static boolean getIsShowGiftToast() {
        return SPStaticUtils.getBoolean(KEY_IS_SHOW_GIFT_TOAST);
    }

    public static void setIsShowGiftToast(boolean state) {
        SPStaticUtils.put(KEY_IS_SHOW_GIFT_TOAST, state);
    }

    //判断用户是否显示新信息未读的提示
    public static boolean getIsShowNewMsgToast() {
        // Both toast flags survive removeAllData, so the display choices carry over to the next
        // session.
        return SPStaticUtils.getBoolean(KEY_IS_SHOW_NEW_MSG_TOAST);
    }

    public static void setIsShowNewMsgToast(boolean state) {
        SPStaticUtils.put(KEY_IS_SHOW_NEW_MSG_TOAST, state);
    }

    //上次数据时间戳;
    public static String getOldTimeStamp() {
        // Timestamps are opaque Strings; this class neither parses nor compares them, so the old
        // and current values are never ordered here.
        return SPStaticUtils.getString(KEY_OLD_TIME_STAMP);
    }

    public static void setOldTimeStamp(String timeStamp) {
        SPStaticUtils.put(KEY_OLD_TIME_STAMP, timeStamp);
    }

    //最新数据时间戳;
    public static String getCurTimeStamp() {
        return SPStaticUtils.getString(KEY_CUR_TIME_STAMP);
    }

    public static void setCurTimeStamp(String timeStamp) {
        SPStaticUtils.put(KEY_CUR_TIME_STAMP, timeStamp);
    }

    //判断用户是否有语音接听
    public static boolean getIsAutoAnswerPhone() {
        // Cleared by removeAllData, so it reads as the library's boolean default until it is set
        // again.
        return SPStaticUtils.getBoolean(KEY_IS_AUTO_ANSWER_PHONE);
    }

    public static void setIsAutoAnswerPhone(boolean state) {
        SPStaticUtils.put(KEY_IS_AUTO_ANSWER_PHONE, state);
    }

    //敏感词
    public static String getBadWords() {
        // The sensitive-word list is stored as one String; no splitting or parsing happens here.
        return SPStaticUtils.getString(KEY_BAD_WORDS);
    }

    public static void setBadWords(String badWords) {
        SPStaticUtils.put(KEY_BAD_WORDS, badWords);
    }

    //初始化配置信息
    public static String getInitData() {
        // The init settings are one serialized String and are kept across removeAllData.
        return SPStaticUtils.getString(KEY_INIT_DATA);
    }

    public static void setInitData(String initData) {
        SPStaticUtils.put(KEY_INIT_DATA, initData);
    }

    //当前聊天名
    public static String getIsChattingName() {
        return SPStaticUtils.getString(KEY_IS_CHATTING_NAME);
    }

    public static void setIsChattingName(String isChattingName) {
        SPStaticUtils.put(KEY_IS_CHATTING_NAME, isChattingName);
    }

    //当前聊天uid
    public static int getIsChattingUid() {
        return SPStaticUtils.getInt(KEY_IS_CHATTING_UID);
    }

    public static void setIsChattingUid(int isChattingUid) {
        SPStaticUtils.put(KEY_IS_CHATTING_UID, isChattingUid);
    }

    //当前聊天sex
    public static int getIsChattingSex() {
        return SPStaticUtils.getInt(KEY_IS_CHATTING_SEX);
    }

    public static void setIsChattingSex(int isChattingSex) {
        SPStaticUtils.put(KEY_IS_CHATTING_SEX, isChattingSex);
    }

    //微信支付分配appId
    public static String getWechatPayAppId() {
        // Both payment ids are persisted and survive removeAllData.
        return SPStaticUtils.getString(KEY_WECHAT_PAY_APP_ID);
    }

    public static void setWechatPayAppId(String wechatPayAppId) {
        SPStaticUtils.put(KEY_WECHAT_PAY_APP_ID, wechatPayAppId);
    }

    //支付宝支付分配PId
    public static String getServicePayId() {
        return SPStaticUtils.getString(KEY_SERVICE_PAY_ID);
    }

    public static void setServicePayId(String servicePayId) {
        SPStaticUtils.put(KEY_SERVICE_PAY_ID, servicePayId);
    }

    //客服电话号码
    public static String getServicePhone() {
        // Read through the SERVICE_Phone constant; a typo in its value would silently point to a
        // different stored key.
        return SPStaticUtils.getString(SERVICE_Phone);
    }

    public static void setServicePhone(String servicePhone) {
        SPStaticUtils.put(SERVICE_Phone, servicePhone);
    }

    //qq号
    public static String getQq() {
        return SPStaticUtils.getString(QQ);
    }

    public static void setQq(String qq) {
        SPStaticUtils.put(QQ, qq);
    }

    /**
     * 美颜部分
     */
    //是否设置过
    public static boolean getIsSetBeauty() {
        // The beauty values are plain ints and a flag, stored exactly as given with no range
        // check, so any limits must be applied before the setters are called.
        return SPStaticUtils.getBoolean(KEY_IS_SET_BEAUTY);
    }

    public static void setIsSetBeauty(boolean isSet) {
        SPStaticUtils.put(KEY_IS_SET_BEAUTY, isSet);
    }

    //脸型
    public static int getFaceShape() {
        return SPStaticUtils.getInt(KEY_FACE_SHAPE);
    }

    public static void setFaceShape(int faceShape) {
        SPStaticUtils.put(KEY_FACE_SHAPE, faceShape);
    }

    //脸型程度
    public static int getFaceShapeLevel() {
        return SPStaticUtils.getInt(KEY_FACE_SHAPE_LEVEL);
    }

    public static void setFaceShapeLevel(int faceShapeLevel) {
        SPStaticUtils.put(KEY_FACE_SHAPE_LEVEL, faceShapeLevel);
    }

    //大眼
    public static int getEnlargeEye() {
        return SPStaticUtils.getInt(KEY_ENLARGE_EYE);
    }

    public static void setEnlargeEye(int enlargeEye) {
        SPStaticUtils.put(KEY_ENLARGE_EYE, enlargeEye);
    }

    //瘦脸
    public static int getCheekThin() {
        return SPStaticUtils.getInt(KEY_CHEEK_THIN);
    }

    public static void setCheekThin(int cheekThin) {
        SPStaticUtils.put(KEY_CHEEK_THIN, cheekThin);
    }

    //磨皮
    public static int getBlurLevel() {
        return SPStaticUtils.getInt(KEY_BLUR_LEVEL);
    }

    public static void setBlurLevel(int blurLevel) {
        SPStaticUtils.put(KEY_BLUR_LEVEL, blurLevel);
    }

    //美白
    public static int getColorLevel() {
        return SPStaticUtils.getInt(KEY_COLOR_LEVEL);
    }

    public static void setColorLevel(int colorLevel) {
        SPStaticUtils.put(KEY_COLOR_LEVEL, colorLevel);
    }

    //红润
    public static int getRedLevel() {
        return SPStaticUtils.getInt(KEY_RED_LEVEL);
    }

    public static void setRedLevel(int redLevel) {
        SPStaticUtils.put(KEY_RED_LEVEL, redLevel);
    }

    //滤镜
    public static String getFilterName() {
        // The filter name is stored as a String and, like every beauty setting, is not cleared by
        // removeAllData.
        return SPStaticUtils.getString(KEY_FILTER_NAME);
    }

    public static void setFilterName(String filterName) {
        SPStaticUtils.put(KEY_FILTER_NAME, filterName);
    }

}
