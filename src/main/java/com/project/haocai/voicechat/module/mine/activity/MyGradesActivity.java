/*
 * Shows the signed-in user's level. One request to the level-detail endpoint is parsed into a
 * LevelInfoBean, whose level, beat figure, experience, gap to the next level and level ratio fill
 * the text views and progress bar. A background image is hidden when UserInfoManager reports the
 * video-chat flag as 0. On failure the views keep their layout text.
 */
package com.project.haocai.voicechat.module.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.base.BaseActivity;
import com.project.haocai.voicechat.module.mine.bean.LevelInfoBean;

public class MyGradesActivity extends BaseActivity implements View.OnClickListener{
    private TextView mTvLevel,mTvBbeat,mTvExperienceNum,mTvUpDiff,mTvUserLevel;
    private ProgressBar mProNum;
    private LevelInfoBean mLevelInfoBean;
    private ImageView mImgBgMyGrades;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_grades);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mTvLevel = (TextView) findViewById(R.id.tv_level);
        mTvBbeat = (TextView) findViewById(R.id.tv_beat);
        mTvExperienceNum = (TextView) findViewById(R.id.tv_experienceNum);
        mTvUpDiff = (TextView) findViewById(R.id.tv_upDiff);
        mTvUserLevel = (TextView) findViewById(R.id.tv_user_level);
        mProNum = (ProgressBar) findViewById(R.id.pro_num);
        mImgBgMyGrades = (ImageView) findViewById(R.id.img_bg_my_grades);

        // With the flag at 0 the background image is removed from layout; any other value leaves
        // it as inflated.
        if(UserInfoManager.getIsShowVideoChat() == 0){
            mImgBgMyGrades.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        initTitle("我的等级");

        getLevelDetail();
    }

    @Override
    public void setListener() {

    }


    /**获得等级*/
    private void getLevelDetail(){
        NetRequestUtils.netRequest(this, null, "http://api.voicechat.example/v1/user/getLevelDetail", new NetResultCallback() {
            @Override
            public void onSuccess(String data) {
                mLevelInfoBean = DataAnalysisUtil.jsonToBean(data, LevelInfoBean.class);
                mTvLevel.setText(mLevelInfoBean.getLevel()+"");
                // The beat value is inserted into the sentence exactly as returned, so any percent
                // sign has to come from the server.
                mTvBbeat.setText("击败全国"+mLevelInfoBean.getBeat()+"的用户");
                mTvExperienceNum.setText(" "+mLevelInfoBean.getExperienceNum());
                mTvUpDiff.setText(" "+mLevelInfoBean.getUpDiff());
                // The same level field feeds both the plain number above and this "Lv. " label.
                mTvUserLevel.setText("Lv. "+mLevelInfoBean.getLevel());
                // Integer percentage of the maximum level: level 7 of 30 gives 700 / 30 = 23. A
                // maximum level of 0 throws ArithmeticException.
                mProNum.setProgress(mLevelInfoBean.getLevel()*100/mLevelInfoBean.getMaxLevel());
            }

            @Override
            public void onFail(String code, String msg) {
            }
        });

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:

                break;
        }
    }
}
