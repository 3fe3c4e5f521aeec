/*
 * Base fragment that runs two overridable hooks once its view exists. Both hooks and onClick are
 * empty by default.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 视图创建后依次调用 initParams、initData
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initParams runs before initData, so subclasses can read arguments or saved state before
        // loading data.
        initParams(savedInstanceState);
        initData();
    }

    public void initParams(Bundle savedInstanceState) {
    }

    public void initData() {
    }

    public Context getHostContext() {
        // Returns the host activity, or null while the fragment is detached.
        return getActivity();
    }

    @Override
    public void onClick(View v) {
    }
}
