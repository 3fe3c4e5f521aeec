/*
 * Holds the server endpoint addresses as public string constants, one per API call.
 * NetRequestUtils compares the URL of each successful call with UserAccountInfoUrl, and it calls
 * RefreshTokenUrl when a response reports an expired token. Every constant is a complete absolute
 * address rather than a path joined to BaseUrl, so changing BaseUrl alone moves none of them.
 * NEW_GET_DYNAMICS_URL and GET_TRIBLE_LIST_NEW point at a different host from the rest.
 */
package com.sylavex.lib.okgoutils;

/**
 * LIKE_HER and LikeUrl hold the same address, while ComplainUrL and COMPLAIN_URL point at
 * different paths, so choose by value rather than by name. NetRequestUtils matches
 * UserAccountInfoUrl with equals, so a caller must pass a string equal to that constant for the
 * account flags to be stored.
 */
public class ApiConfig {

    // 基础域名
    public static final String BaseUrl = "https://api.chat.example";

    //初始数据
    public static final String InitDataUrl="https://api.chat.example/v1/init/getInitData";
    //发送验证码
    public static final String SendPhoneCodeUrl="https://api.chat.example/v1/login/sendPhoneCode";
    //登录
    public static final String LoginSubmitUrl="https://api.chat.example/v1/login/submit";
    //刷新token
    public static final String RefreshTokenUrl="https://api.chat.example/v1/login/refreshToken";
    //用户基础信息
    public static final String GetBaseInfoUrl="https://api.chat.example/v1/user/baseInfo";
    //用户详细信息
    public static final String GetUserDetailInfoUrl="https://api.chat.example/v1/user/detail";
    //获取轮播条信息
    public static final String GetBannerUrl="https://api.chat.example/v1/banner/getList";
    //获取又拍云签名数据
    public static final String GetUpYunSignUrl = "https://api.chat.example/v1/upyun/getSignData";
    //获取行为列表
    public static final String ACTION_LIST = "https://api.chat.example/v1/action/getList";
    //获取评论列表
    public static final String GetCommentListUrl = "https://api.chat.example/v1/action/getCommentList";
    //行为提交
    public static final String GetActionSubmitUrL = "https://api.chat.example/v1/action/submit";
    //提交评论
    public static final String GetCommentSubmitUrl = "https://api.chat.example/v1/action/commentSubmit";
    //点赞提交
    public static final String ZanSubmitUrl = "https://api.chat.example/v1/action/zanSubmit";
    //投诉
    public static final String ComplainUrL = "https://api.chat.example/v1/ext/complain";
    //投诉 -- 举报
    public static final String COMPLAIN_URL = "https://api.chat.example/v1/ta/complain";
    //获取申请视频
    public static final String GetApplyVideoUrL = "https://api.chat.example/v1/anchor/getApplyVideo";
    //修改申请视频
    public static final String ChangeApplyVideoUrL = "https://api.chat.example/v1/anchor/changeApplyVideo";
    //app开关数据
    public static final String GetSwitchDataUrL = "https://api.chat.example/v1/messageHelper/getSwitchData";
    //获取已完善信息
    public static final String GetSelfEditedDataUrL = "https://api.chat.example/v1/messageHelper/getSelfEditedData";
    //获取已完善信息
    public static final String GetSelfEditedDataNewUrL = "https://api.chat.example/v1/messageHelper/getSelfEditedDataNew";
    //主播申请提交
    public static final String GetApplySubmitUrL = "https://api.chat.example/v1/anchor/applySubmit";
    //消息助手提交信息
    public static final String MessageHelperSubmitUrL = "https://api.chat.example/v1/messageHelper/submit";
    //修改群发助手发送者状态
    public static final String ChangeGroupSenderStatusUrL = "https://api.chat.example/v1/messageHelper/changeGroupSenderStatus";
    //提交用户照片信息
    public static final String GetUserSubmitPhotosUrL = "https://api.chat.example/v1/user/submitPhotos";
    //设置
    public static final String SettingUrl = "https://api.chat.example/v1/anchor/setting";
    //消息助手提交信息（新）
    public static final String MessageHelperSubmitNewUrL = "https://api.chat.example/v1/messageHelper/submitNew";
    //补充信息资料
    public static final String ChangeInfoUrl = "https://api.chat.example/v1/user/changeInfo";
    //礼物兑换成钻石
    public static final String GetTransGiftToDiamondUrL = "https://api.chat.example/v1/anchor/transGiftToDiamond";
    //获取等级详情信息
    public static final String GetLevelDetailUrL = "https://api.chat.example/v1/user/getLevelDetail";
    //同步app状态
    public static final String SyncAppStatus = "https://api.chat.example/v1/user/syncAppStatus";
    //同步语音聊天状态
    public static final String SyncAVChatStatus = "https://api.chat.example/v1/voiceChat/syncStatus";
    //获取主播提现数据
    public static final String GetWithdrawLimitUrl = "https://api.chat.example/v1/anchor/getWithdrawLimit";
    //主播提现申请
    public static final String WithdrawApplyUrl = "https://api.chat.example/v1/anchor/withdrawApply";
    //主播提现记录
    public static final String GetWithdrawHistoryUrl = "https://api.chat.example/v1/anchor/getWithdrawHistory";
    //获取钻石账户变更记录
    public static final String GetDiamondChangeHistoryUrl = "https://api.chat.example/v1/account/getDiamondChangeHistory";
    //获取列表
    public static final String GetTaListUrl = "https://api.chat.example/v1/ta/getTaList";
    //获取敏感词数据
    public static final String GetBadWordDataUrl = "https://api.chat.example/v1/init/getBadWordData";
    //关闭聊天推送
    public static final String CloseChatNoticeUrl = "https://api.chat.example/v1/account/closeChatNotice";
    //获取动态列表
    public static final String NEW_GET_DYNAMICS_URL = "https://api.main.example/v1/tribe/getActionListNew";
    //获取家族列表
    public static final String GET_TRIBLE_LIST_NEW = "https://api.main.example/v1/tribe/getTribeListNew";
    //喜欢她
    public static final String LIKE_HER = "https://api.chat.example/v1/ta/like";
    //喜欢
    public static final String LikeUrl = "https://api.chat.example/v1/ta/like";
    //获取app数据
    public static final String GetAppDataUrL = "https://api.chat.example/v1/ext/getAppData";
    //获取语音聊天记录
    public static final String GetHistoryList = "https://api.chat.example/v1/voiceChat/getHistoryList";
    //语音聊天一键匹配
    public static final String GetOneKeyMatchUrl = "https://api.chat.example/v1/voiceChat/submitYijian";
    //查看主播资料
    public static final String GetTaDetailUrl = "https://api.chat.example/v1/ta/detail";
    //获取关联用户列表
    public static final String GetRelatedUserList = "https://api.chat.example/v1/user/getRelatedUserList";
    //一键打招呼
    public static final String SendOneKeyGreetUrl = "https://api.chat.example/v1/ta/greet";
    //获取一键打招呼列表
    public static final String GetOneKeyGreetUrl = "https://api.chat.example/v1/ta/getGreetList";
    //索要礼物
    public static final String AskGiftUrl = "https://api.chat.example/v1/ta/askGift";
    //查看联系方式
    public static final String ViewContactInfoUrl = "https://api.chat.example/v1/ta/viewContactInfo";
    //送礼
    public static final String GiveGiftUrl = "https://api.chat.example/v1/ta/giveGift";
    //文字聊天一键打招呼
    public static final String SendOneKeySayHiUrl = "https://api.chat.example/v1/textChat/submitYijian";
    //文字聊天一键发送图片
    public static final String SendOneKeySendImageUrl = "https://api.chat.example/v1/textChat/imageYijian";
    //绑定手机
    public static final String BindPhoneUrL = "https://api.chat.example/v1/user/bindPhone";
    //获取排行榜单
    public static final String GetRankListUrl = "https://api.chat.example/v1/rank/getList";
    //获取礼物列表
    public static final String GetGiftsUrl = "https://api.chat.example/v1/gift/getList";
    //获取商品列表
    public static final String GetGoodsListUrl = "https://api.chat.example/v1/goods/getList";
    //获取支付宝支付信息
    public static final String GetAliPayInfoUrl = "https://api.chat.example/v1/pay/alipayPay";
    //获取微信支付信息
    public static final String GetWxPayInfoUrl = "https://api.chat.example/v1/pay/wxpayPay";
    //上传支付宝支付结果
    public static final String UploadAliPayResultUrl = "https://api.chat.example/v1/pay/alipaySyncNotice";
    //上传微信支付结果
    public static final String UploadWxPayResultUrl = "https://api.chat.example/v1/pay/wxpaySyncNotice";
    //获取账户信息
    public static final String UserAccountInfoUrl = "https://api.chat.example/v1/account/detail";

}
