/*
 * Binds a call-record row with the avatar, the name and the call type, and registers the call-back
 * area as a child-click target.
 */
package com.project.haocai.voicechat.module.message.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.module.message.bean.ChatRecordInfo;
import com.sylavex.lib.util.ImageloaderUtil;

import java.util.List;

/**
 * 音视频通话记录
 */
public class VoiceChatRecordAdapter extends BaseQuickAdapter<ChatRecordInfo, BaseViewHolder> {

    public VoiceChatRecordAdapter(int layoutResId, List<ChatRecordInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatRecordInfo item) {
        ImageloaderUtil.load(helper.getView(R.id.img_icon), item.getAvatar());
        helper.setText(R.id.tv_name, item.getName());
        // Only the exact string "audio" shows a voice call; null or any other value shows a video
        // call.
        helper.setText(R.id.tv_content, "audio".equals(item.getAudioVideo()) ? "语音通话" : "视频通话");
        // Taps here reach the adapter's child click listener, not the item click listener.
        helper.addOnClickListener(R.id.rl_send_voice_chat);
    }
}
