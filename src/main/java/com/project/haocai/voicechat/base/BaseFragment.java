/*
 * Base fragment that runs initView, setListener and initData in order once its view exists,
 * mirroring BaseActivity. It is also its own click listener, with an empty default.
 */
package com.project.haocai.voicechat.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public class BaseFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
        setListener();
        initData();
    }

    public void initView(Bundle savedInstanceState) {
    }

    public void setListener() {
    }

    public void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Throws ClassCastException if the host activity is not a BaseActivity.
     */
    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }
}
