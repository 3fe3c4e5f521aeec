package com.project.haocai.voicechat.module.mine.bean;

/**
 * 聊币商品：字段与商品相同
 */
public class ChatCoinBean extends GoodsInfo {
}
