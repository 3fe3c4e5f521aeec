/*
 * Static helpers that open screens: an outgoing call through AVChatKit, a user detail page chosen
 * from a looked-up profile, or WebActivity for a title and url. openUser and openWeb start
 * activities from the stored Application context, so ApplicationHolder.instance must be set and
 * FLAG_ACTIVITY_NEW_TASK is added. openVoice uses the caller's context. openUser is asynchronous
 * and does nothing if the request fails or the response is not a JSON object.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;

import com.netease.nim.avchatkit.AVChatKit;
import com.project.haocai.voicechat.module.home.recommend.activity.MaleUserDetailActivity;
import com.project.haocai.voicechat.module.home.recommend.activity.UserDetailActivity;
import com.project.haocai.voicechat.module.web.WebActivity;
import com.sylavex.lib.okgoutils.ApiConfig;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.okgoutils.utils.ApplicationHolder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 页面跳转：语音通话、用户详情、网页
 */
public class PageRouter {

    /**
     * 发起通话，type 1：语音 2：视频
     */
    public static void openVoice(Context context, String accid, int type) {
        AVChatKit.outgoingCall(context, accid, "", type, 1);
    }

    /**
     * 按 accid 查询用户后打开其详情页：女用户(sex 1)为 UserDetailActivity，其余为 MaleUserDetailActivity
     */
    public static void openUser(final String accid) {
        // The profile is looked up by the NIM account id sent as yunxinAccid.
        Map<String, String> params = new ArrayMap<>();
        params.put("yunxinAccid", accid);
        NetRequestUtils.netRequest(ApplicationHolder.instance, params, ApiConfig.GetTaDetailUrl, new NetResultCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject user = new JSONObject(data);
                    // optInt returns 0 for a missing key, so a response without sex opens
                    // MaleUserDetailActivity. Only sex 1 opens UserDetailActivity.
                    Intent intent = new Intent(ApplicationHolder.instance,
                            user.optInt("sex") == 1 ? UserDetailActivity.class : MaleUserDetailActivity.class);
                    // A missing id or name becomes 0 or "" in the extras rather than failing.
                    intent.putExtra("userId", user.optInt("id"));
                    intent.putExtra("userName", user.optString("name"));
                    // The accid passed in is forwarded unchanged, not read back from the response.
                    intent.putExtra("userAccid", accid);
                    // Starting an activity from an Application context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ApplicationHolder.instance.startActivity(intent);
                } catch (JSONException e) {
                }
            }

            // On failure no page opens and no message is shown here.
            @Override
            public void onFail(String code, String msg) {
            }
        });
    }

    public static void openWeb(String title, String url) {
        Intent intent = new Intent(ApplicationHolder.instance, WebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Runs synchronously, with no network call, unlike openUser.
        ApplicationHolder.instance.startActivity(intent);
    }
}
