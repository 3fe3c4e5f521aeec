/*
 * Base activity that turns setContentView into a fixed setup sequence. After the layout is
 * inflated, it calls initView, setListener and initData in that order, so views exist before
 * listeners are wired and data is loaded. The saved state from onCreate is kept so initView can
 * receive it. This needs subclasses to call setContentView after super.onCreate. The class also
 * offers a title-bar helper and startActivity overloads that take a target class and optional
 * extras.
 */
package com.project.haocai.voicechat.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.project.haocai.voicechat.R;

public class BaseActivity extends FragmentActivity {
    private Bundle mSavedInstanceState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored because setContentView takes no bundle. If setContentView ran before this line,
        // initView would receive null.
        mSavedInstanceState = savedInstanceState;
    }

    /**
     * 设置布局后依次调用 initView、setListener、initData
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initView(mSavedInstanceState);
        setListener();
        initData();
    }

    public void initView(Bundle savedInstanceState) {
    }

    public void setListener() {
    }

    public void initData() {
    }

    /**
     * 标题栏：设置标题，返回键关闭界面
     */
    public void initTitle(String title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        findViewById(R.id.ll_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        // A null bundle means no extras are attached, which is how the one-argument overload opens
        // a screen.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }
}
