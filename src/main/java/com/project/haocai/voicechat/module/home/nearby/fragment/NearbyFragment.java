/*
 * Card grid of nearby users built on UserCardListFragment. Requests carry only the page number.
 * Cards show name, age and avatar, and a tap opens that user's profile.
 */
package com.project.haocai.voicechat.module.home.nearby.fragment;

import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.UserCardListFragment;
import com.project.haocai.voicechat.module.home.nearby.bean.NearbyUserInfo;
import com.project.haocai.voicechat.module.home.recommend.activity.UserDetailActivity;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.util.ImageloaderUtil;

import java.util.Map;

/**
 * 附近的人
 */
public class NearbyFragment extends UserCardListFragment<NearbyUserInfo> {

    public static Fragment newInstance() {
        return new NearbyFragment();
    }

    @Override
    protected String getListUrl(Map<String, String> params) {
        // params is left untouched, so the request sends page alone.
        return ApiConfig.GetTaListUrl;
    }

    @Override
    protected Class<NearbyUserInfo> getBeanClass() {
        return NearbyUserInfo.class;
    }

    @Override
    protected void convert(BaseViewHolder helper, NearbyUserInfo item) {
        helper.setText(R.id.tv_name, item.getName());
        // Example: age 23 renders as "23岁".
        helper.setText(R.id.tv_content, item.getAge() + "岁");
        ImageloaderUtil.load((ImageView) helper.getView(R.id.img_icon), item.getAvatar());
    }

    @Override
    protected void onItemClick(NearbyUserInfo item) {
        // The item's id is passed as the user id, which becomes the id parameter of the detail
        // request.
        UserDetailActivity.start(getBaseActivity(), item.getSex(), item.getId(), item.getName(), item.getYunxinAccid());
    }
}
