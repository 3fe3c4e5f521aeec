/*
 * Loads a user's album photos into a two-column grid and controls full-size viewing with the VIP
 * flag from an account request. initData reads userId, userName and userAccid from the hosting
 * activity's intent and then chains two requests. The account request sets isVip, and only when it
 * succeeds is the detail request sent; its photos fill mUserAlbumList and build the adapter.
 * Tapping a photo opens the photo pager at once when isVip is set. Otherwise the account is
 * fetched again, and the result shows either a VIP message dialog or the pager. The response
 * handlers use the views found in initView.
 */
package com.project.haocai.voicechat.module.home.recommend.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.awen.photo.photopick.controller.PhotoPagerConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.adapter.UserAlbumAdapter;
import com.sylavex.lib.bean.UserAccountInfo;
import com.sylavex.lib.bean.UserDetailInfo;
import com.sylavex.lib.dialogFragment.MesaageDialogFragment;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.sylavex.lib.util.ViewClickUtil;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserPrivateAlbumsFragment extends BaseFragment {
    private RecyclerView mRvUserAlbum;
    private UserAlbumAdapter mUserAlbumAdapter;
    private View mView;

    private UserDetailInfo mUserDetailInfo;
    private LinearLayout mLlUserAlbum;
    private UserAccountInfo mUserAccountInfo;
    /**
     * A zero id or an empty accid or name means there is no target user, and initData then stops
     * before any request is sent.
     */
    private int mUserId=0;
    private String mUserAccid="";
    private String mUserName="";
    /**
     * Set only from the first account response, where any nonzero getIsVip() counts as VIP; the
     * adapter is given this value and the tap handler checks it.
     */
    private boolean isVip =false;

    /**
     * The adapter and showLargeIv share this list; setUserInfoData appends to it and never clears
     * it.
     */
    private List<String> mUserAlbumList = new ArrayList<>();

    public static UserPrivateAlbumsFragment newInstance() {
        return new UserPrivateAlbumsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_user_private_albums, container, false);
        return mView;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mLlUserAlbum=mView.findViewById(R.id.ll_user_album);
        mRvUserAlbum = mView.findViewById(R.id.rv_user_album);
        mRvUserAlbum.setLayoutManager(new GridLayoutManager(getActivity(), 2));
    }

    @Override
    public void initData() {
        super.initData();
        // Extras are read from the hosting activity's intent, not from fragment arguments, so the
        // three keys must be on the intent that started that activity.
        Bundle bundle = getActivity().getIntent().getExtras();
        if (bundle!=null){
            mUserId=bundle.getInt("userId");
            mUserName=bundle.getString("userName");
            mUserAccid=bundle.getString("userAccid");
        }
        if (mUserId==0||mUserName.equals("")||mUserAccid.equals("")){
            return;
        }

        getUserAccountData();
    }

    private void getUserDetailData(){
        Map<String, String> params = new ArrayMap<>();
        // An id of -1 switches the lookup to the accid; for example, id -1 with accid "abc" sends
        // only yunxinAccid=abc, and id 42 sends id=42.
        if (mUserId==-1){
            params.put("yunxinAccid", mUserAccid);
        }else{
            params.put("id", mUserId+"");
        }

        NetRequestUtils.netRequest(getActivity(), params, "http://api.voicechat.example/v1/ta/detail", true, new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                // Parse or display errors are caught and dropped, and failures are ignored, so on
                // any error the album stays as it was.
                try {
                    mUserDetailInfo = DataAnalysisUtil.jsonToBean(response, UserDetailInfo.class);
                    if (mUserDetailInfo == null) {
                        return;
                    }
                    setUserInfoData(mUserDetailInfo);
                } catch (Exception e) {

                }

            }

            @Override
            public void onFail(String code, String message) {

            }
        });
    }

    private void setUserInfoData(UserDetailInfo userDetailInfo) {
        //用户相册
        if (userDetailInfo.getPhotos()==null||userDetailInfo.getPhotos().size()==0){
            mLlUserAlbum.setVisibility(View.GONE);
        }else{
            mUserAlbumList.addAll(userDetailInfo.getPhotos());
            initAdapter();
        }
        // The accid from the response is stored in UserInfoManager whether or not there are
        // photos.
        UserInfoManager.setIsChattingAccid(userDetailInfo.getYunxinAccid());
    }

    private void getUserAccountData(){
        Map<String, String> params = new ArrayMap<>();
        params.put("yunxinAccid", mUserAccid);

        NetRequestUtils.netRequest(getActivity(), params, "http://api.voicechat.example/v1/account/detail", new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                mUserAccountInfo = DataAnalysisUtil.jsonToBean(response, UserAccountInfo.class);
                if (mUserAccountInfo == null) {
                    return;
                }
                if (mUserAccountInfo.getIsVip() == 0) {
                    isVip = false;
                } else {
                    isVip = true;
                }

                // The detail request is sent only after isVip is known, so initAdapter passes the
                // adapter the final value; a failed or unparsable account response means no album
                // is loaded.
                getUserDetailData();
            }

            @Override
            public void onFail(String code, String message) {

            }
        });
    }

    private void initAdapter(){
        // The adapter receives isVip once, when it is built; later status changes do not reach it.
        mUserAlbumAdapter =new UserAlbumAdapter(isVip,R.layout.item_user_album,mUserAlbumList);
        mRvUserAlbum.setAdapter(mUserAlbumAdapter);
        //点击相册查看大图
        mUserAlbumAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //相册图片查看大图
                if (!ViewClickUtil.singleClick()) {
                    return;
                }
                if (isVip){
                    showLargeIv(position, true);
                }else if (!isVip){
                    // A non-VIP tap checks the status again over the network; type "1" selects the
                    // private-album message if the user is still not VIP.
                    getUserAccountVipData("1",position);
                }
            }
        });
    }

    @Override
    public void setListener() {
        super.setListener();
    }

    /**
     * Only iv_voice is matched, and it does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_voice:
                break;
        }
    }

    /**
     * 点击相册查看大图
     *
     * @param position
     */
    private void showLargeIv(int position, boolean isShowBottom) {
        // With isShowBottom true, every photo goes in; with false, only the first two go in, so
        // five photos give [p0, p1] and the loop stops at index 2.
        ArrayList<String>  urls = new ArrayList<>();
        if (mUserAlbumList != null && mUserAlbumList.size() != 0) {
            if (isShowBottom) {
                urls.addAll(mUserAlbumList);
            } else {
                for (int i = 0; i < mUserAlbumList.size(); i++) {
                    if (i < 2) {
                        urls.add(mUserAlbumList.get(i));
                    } else if (i == 2) {
                        break;
                    }
                }
            }
        }
        // The same URL list serves as big and small images, saving is turned off, and the pager
        // opens at the tapped position.
        new PhotoPagerConfig.Builder(getActivity())
                .setBigImageUrls(urls)
                .setSmallImageUrls(urls)
                .setSavaImage(false)
                .setPosition(position)
                .setOpenDownAnimate(true).build();
    }

    /**
     * 获取用户详细数据，判断是否vip
     */
    private void getUserAccountVipData(final String type,final int position) {
        Map<String, String> params = new ArrayMap<>();
        params.put("yunxinAccid", mUserAccid);

        NetRequestUtils.netRequest(getActivity(), params, "http://api.voicechat.example/v1/account/detail", new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                // This replaces mUserAccountInfo but leaves isVip unchanged, so later taps still
                // go through this request even after the account becomes VIP.
                mUserAccountInfo = DataAnalysisUtil.jsonToBean(response, UserAccountInfo.class);
                if (mUserAccountInfo == null) {
                    return;
                }
                if (mUserAccountInfo.getIsVip() == 0) {
                    if (type.equals("1")) {
                        MesaageDialogFragment mesaageDialogFragment = new MesaageDialogFragment();
                        Bundle args = new Bundle();
                        args.putString("message", "她只允许VIP用户查看自己的私密相册");
                        args.putString("turnType", "1");
                        mesaageDialogFragment.setArguments(args);
                        mesaageDialogFragment.show(getActivity().getFragmentManager(), "");
                    } else {
                        MesaageDialogFragment mesaageDialogFragment = new MesaageDialogFragment();
                        Bundle args = new Bundle();
                        args.putString("message", "只有vip用户才能查看美女的联系方式哦，赶快前往领取vip身份吧");
                        args.putString("turnType", "1");
                        mesaageDialogFragment.setArguments(args);
                        mesaageDialogFragment.show(getActivity().getFragmentManager(), "");
                    }
                } else {
                    showLargeIv(position, true);
                }
            }

            @Override
            public void onFail(String code, String message) {

            }
        });
    }
}
