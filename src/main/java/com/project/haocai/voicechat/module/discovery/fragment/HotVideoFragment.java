/*
 * Card grid of video dynamics built on UserCardListFragment. Every page request adds type=video
 * and the private flag to the shared parameter map. Each card shows the poster's name, the title
 * and a cover image, and tapping a card opens the poster's profile page.
 */
package com.project.haocai.voicechat.module.discovery.fragment;

import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.UserCardListFragment;
import com.project.haocai.voicechat.module.discovery.bean.DynamicListBean;
import com.project.haocai.voicechat.module.home.recommend.activity.UserDetailActivity;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.util.ImageloaderUtil;

import java.util.List;
import java.util.Map;

/**
 * 热门推荐：免费视频动态
 */
public class HotVideoFragment extends UserCardListFragment<DynamicListBean> {
    //是否私密专区 0:否 1:是
    protected String mIsPrivate = "0";

    public static Fragment newInstance() {
        return new HotVideoFragment();
    }

    @Override
    protected String getListUrl(Map<String, String> params) {
        // These entries join the map that already holds page, so each request carries page, type
        // and isPrivate.
        params.put("type", "video");
        params.put("isPrivate", mIsPrivate);
        return ApiConfig.ACTION_LIST;
    }

    @Override
    protected Class<DynamicListBean> getBeanClass() {
        return DynamicListBean.class;
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicListBean item) {
        helper.setText(R.id.tv_name, item.getUname());
        helper.setText(R.id.tv_content, item.getTitle());
        //封面取第一张图片，没有则用头像
        List<String> images = item.getImages();
        // Example: images ["a", "b"] shows "a". A null or empty list shows the avatar instead.
        ImageloaderUtil.load((ImageView) helper.getView(R.id.img_icon), images != null && images.size() > 0 ? images.get(0) : item.getAvatar());
    }

    @Override
    protected void onItemClick(DynamicListBean item) {
        // uid is the poster's id, not the dynamic's id. Sex picks which profile activity start
        // opens.
        UserDetailActivity.start(getBaseActivity(), item.getSex(), item.getUid(), item.getUname(), item.getYunxinAccid());
    }
}
