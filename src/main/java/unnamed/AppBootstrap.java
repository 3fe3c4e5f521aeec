/*
 * Fetches initialisation data once, unless some is already stored. When stored init data is
 * non-empty, prepare() returns without a request. Otherwise it posts to InitDataUrl with no
 * parameters using the stored Application context, saves the raw response, and saves the IMEI
 * parsed from it. Failures are ignored and store nothing, so a later call tries again.
 */
package unnamed;

import android.text.TextUtils;

import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.bean.InitInfo;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.okgoutils.utils.ApplicationHolder;
import com.sylavex.lib.util.DataAnalysisUtil;

/**
 * 注册前准备：未经启动页取得初始化信息时先获取，注册请求带上设备 IMEI
 */
public class AppBootstrap {
    public static void prepare() {
        // Any non-empty stored value counts as done; its content is not checked.
        if (!TextUtils.isEmpty(UserInfoManager.getInitData())) {
            return;
        }
        // Uses ApplicationHolder.instance as the context, so the Application must have been
        // assigned before this runs.
        NetRequestUtils.netRequest(ApplicationHolder.instance, null, ApiConfig.InitDataUrl, new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                // The raw response is stored first, then parsed into InitInfo to extract the IMEI.
                UserInfoManager.setInitData(response);
                UserInfoManager.setUserImei(DataAnalysisUtil.jsonToBean(response, InitInfo.class).getIMEI());
            }

            @Override
            public void onFail(String code, String msg) {
            }
        });
    }
}
