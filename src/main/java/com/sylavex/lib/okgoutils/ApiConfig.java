package com.sylavex.lib.okgoutils;

public class ApiConfig {

    // 基础域名
    public static final String BaseUrl = "http://api.chat.example";

    //初始数据
    public static final String InitDataUrl="http://api.chat.example/v1/init/getInitData";
    //发送验证码
    public static final String SendPhoneCodeUrl="http://api.chat.example/v1/login/sendPhoneCode";
    //登录
    public static final String LoginSubmitUrl="http://api.chat.example/v1/login/submit";
    //刷新token
    public static final String RefreshTokenUrl="http://api.chat.example/v1/login/refreshToken";
    //用户基础信息
    public static final String GetBaseInfoUrl="http://api.chat.example/v1/user/baseInfo";
    //用户详细信息
    public static final String GetUserDetailInfoUrl="http://api.chat.example/v1/user/detail";
    //获取轮播条信息
    public static final String GetBannerUrl="http://api.chat.example/v1/banner/getList";
    //获取又拍云签名数据
    public static final String GetUpYunSignUrl = "http://api.chat.example/v1/upyun/getSignData";
    //获取行为列表
    public static final String ACTION_LIST = "http://api.chat.example/v1/action/getList";
    //获取评论列表
    public static final String GetCommentListUrl = "http://api.chat.example/v1/action/getCommentList";
    //行为提交
    public static final String GetActionSubmitUrL = "http://api.chat.example/v1/action/submit";
    //提交评论
    public static final String GetCommentSubmitUrl = "http://api.chat.example/v1/action/commentSubmit";
    //点赞提交
    public static final String ZanSubmitUrl = "http://api.chat.example/v1/action/zanSubmit";
    //投诉
    public static final String ComplainUrL = "http://api.chat.example/v1/ext/complain";
    //投诉 -- 举报
    public static final String COMPLAIN_URL = "http://api.chat.example/v1/ta/complain";
    //获取申请视频
    public static final String GetApplyVideoUrL = "http://api.chat.example/v1/anchor/getApplyVideo";
    //修改申请视频
    public static final String ChangeApplyVideoUrL = "http://api.chat.example/v1/anchor/changeApplyVideo";
    //app开关数据
    public static final String GetSwitchDataUrL = "http://api.chat.example/v1/messageHelper/getSwitchData";
    //获取已完善信息
    public static final String GetSelfEditedDataUrL = "http://api.chat.example/v1/messageHelper/getSelfEditedData";
    //获取已完善信息
    public static final String GetSelfEditedDataNewUrL = "http://api.chat.example/v1/messageHelper/getSelfEditedDataNew";
    //主播申请提交
    public static final String GetApplySubmitUrL = "http://api.chat.example/v1/anchor/applySubmit";
    //消息助手提交信息
    public static final String MessageHelperSubmitUrL = "http://api.chat.example/v1/messageHelper/submit";
    //修改群发助手发送者状态
    public static final String ChangeGroupSenderStatusUrL = "http://api.chat.example/v1/messageHelper/changeGroupSenderStatus";
    //提交用户照片信息
    public static final String GetUserSubmitPhotosUrL = "http://api.chat.example/v1/user/submitPhotos";
    //设置
    public static final String SettingUrl = "http://api.chat.example/v1/anchor/setting";
    //消息助手提交信息（新）
    public static final String MessageHelperSubmitNewUrL = "http://api.chat.example/v1/messageHelper/submitNew";
    //补充信息资料
    public static final String ChangeInfoUrl = "http://api.chat.example/v1/user/changeInfo";
    //礼物兑换成钻石
    public static final String GetTransGiftToDiamondUrL = "http://api.chat.example/v1/anchor/transGiftToDiamond";
    //获取等级详情信息
    public static final String GetLevelDetailUrL = "http://api.chat.example/v1/user/getLevelDetail";
    //同步app状态
    public static final String SyncAppStatus = "http://api.chat.example/v1/user/syncAppStatus";
    //同步语音聊天状态
    public static final String SyncAVChatStatus = "http://api.chat.example/v1/voiceChat/syncStatus";
    //获取主播提现数据
    public static final String GetWithdrawLimitUrl = "http://api.chat.example/v1/anchor/getWithdrawLimit";
    //主播提现申请
    public static final String WithdrawApplyUrl = "http://api.chat.example/v1/anchor/withdrawApply";
    //主播提现记录
    public static final String GetWithdrawHistoryUrl = "http://api.chat.example/v1/anchor/getWithdrawHistory";
    //获取钻石账户变更记录
    public static final String GetDiamondChangeHistoryUrl = "http://api.chat.example/v1/account/getDiamondChangeHistory";
    //获取列表
    public static final String GetTaListUrl = "http://api.chat.example/v1/ta/getTaList";
    //获取敏感词数据
    public static final String GetBadWordDataUrl = "http://api.chat.example/v1/init/getBadWordData";
    //关闭聊天推送
    public static final String CloseChatNoticeUrl = "http://api.chat.example/v1/account/closeChatNotice";
    //获取动态列表
    public static final String NEW_GET_DYNAMICS_URL = "http://api.main.example/v1/tribe/getActionListNew";
    //获取家族列表
    public static final String GET_TRIBLE_LIST_NEW = "http://api.main.example/v1/tribe/getTribeListNew";
    //喜欢她
    public static final String LIKE_HER = "http://api.chat.example/v1/ta/like";
    //喜欢
    public static final String LikeUrl = "http://api.chat.example/v1/ta/like";
    //获取app数据
    public static final String GetAppDataUrL = "http://api.chat.example/v1/ext/getAppData";
    //获取语音聊天记录
    public static final String GetHistoryList = "http://api.chat.example/v1/voiceChat/getHistoryList";
    //语音聊天一键匹配
    public static final String GetOneKeyMatchUrl = "http://api.chat.example/v1/voiceChat/submitYijian";
    //查看主播资料
    public static final String GetTaDetailUrl = "http://api.chat.example/v1/ta/detail";
    //获取关联用户列表
    public static final String GetRelatedUserList = "http://api.chat.example/v1/user/getRelatedUserList";
    //一键打招呼
    public static final String SendOneKeyGreetUrl = "http://api.chat.example/v1/ta/greet";
    //获取一键打招呼列表
    public static final String GetOneKeyGreetUrl = "http://api.chat.example/v1/ta/getGreetList";
    //索要礼物
    public static final String AskGiftUrl = "http://api.chat.example/v1/ta/askGift";
    //查看联系方式
    public static final String ViewContactInfoUrl = "http://api.chat.example/v1/ta/viewContactInfo";
    //送礼
    public static final String GiveGiftUrl = "http://api.chat.example/v1/ta/giveGift";
    //文字聊天一键打招呼
    public static final String SendOneKeySayHiUrl = "http://api.chat.example/v1/textChat/submitYijian";
    //文字聊天一键发送图片
    public static final String SendOneKeySendImageUrl = "http://api.chat.example/v1/textChat/imageYijian";
    //绑定手机
    public static final String BindPhoneUrL = "http://api.chat.example/v1/user/bindPhone";
    //获取排行榜单
    public static final String GetRankListUrl = "http://api.chat.example/v1/rank/getList";
    //获取礼物列表
    public static final String GetGiftsUrl = "http://api.chat.example/v1/gift/getList";
    //获取商品列表
    public static final String GetGoodsListUrl = "http://api.chat.example/v1/goods/getList";
    //获取支付宝支付信息
    public static final String GetAliPayInfoUrl = "http://api.chat.example/v1/pay/alipayPay";
    //获取微信支付信息
    public static final String GetWxPayInfoUrl = "http://api.chat.example/v1/pay/wxpayPay";
    //上传支付宝支付结果
    public static final String UploadAliPayResultUrl = "http://api.chat.example/v1/pay/alipaySyncNotice";
    //上传微信支付结果
    public static final String UploadWxPayResultUrl = "http://api.chat.example/v1/pay/wxpaySyncNotice";
    //获取账户信息
    public static final String UserAccountInfoUrl = "http://api.chat.example/v1/account/detail";

}
