/*
 * Both hooks run inside onCreate after super.onCreate, so a subclass that sets its content view
 * after calling super cannot find its views in them.
 */
package com.sylavex.lib.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * 创建时依次调用 initParams、initData
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams(savedInstanceState);
        initData();
    }

    public void initParams(Bundle savedInstanceState) {
    }

    public void initData() {
    }
}
