/*
 * Binds PersonListInfo rows. dataType 0 is a user row showing avatar, name, voice duration and
 * call button; any other value is a link row showing only title and image. Because views are
 * recycled, every row sets all three visibilities both ways rather than only hiding them.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylavex.lib.bean.PersonListInfo;
import com.sylavex.lib.util.ImageloaderUtil;

import java.util.List;

/**
 * 语聊推荐列表：用户行显示头像、昵称、语音介绍时长和通话按钮，链接行显示标题
 */
public class VoiceChatAdapter extends BaseQuickAdapter<PersonListInfo, BaseViewHolder> {

    public VoiceChatAdapter(Context context, int layoutResId, List<PersonListInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonListInfo item) {
        // Any dataType other than 0, not just one specific value, is treated as a link row.
        boolean isUser = item.getDataType() == 0;
        helper.setText(R.id.tv_name, isUser ? item.getName() : item.getTitle());
        // One ImageView serves both row kinds: a user row shows the avatar, a link row shows the
        // image.
        ImageloaderUtil.load((ImageView) helper.getView(R.id.img_user_icon), isUser ? item.getAvatar() : item.getImage());
        helper.getView(R.id.ll_voice_desc).setVisibility(isUser ? View.VISIBLE : View.GONE);
        helper.getView(R.id.img_voice).setVisibility(isUser ? View.VISIBLE : View.GONE);
        helper.getView(R.id.tv_voice_call).setVisibility(isUser ? View.VISIBLE : View.GONE);
        if (isUser) {
            // getVoiceDescInfo() is called only for user rows. A duration of 15 shows as "15”".
            helper.setText(R.id.tv_time, item.getVoiceDescInfo().getDur() + "”");
        }
        // These child views report taps through the adapter's item-child click listener.
        // tv_voice_call is not in this list.
        helper.addOnClickListener(R.id.ll_voice_desc, R.id.img_voice, R.id.img_user_icon);
    }
}
