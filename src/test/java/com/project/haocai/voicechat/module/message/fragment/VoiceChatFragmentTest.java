/*
 * Covers the call-records tab inside the message page, served by the API stub. open() signs in
 * with a seeded token, switches to the tab found by its 通话 label, and waits for an expected row
 * count. The list pages through voiceChat/getHistoryList with load-more and refresh, and tapping a
 * row opens that user's details. The call-back button shows a top-up dialog, asks for microphone
 * and camera permissions, or starts an AV call. The tall h2000dp screen lets more rows be laid
 * out, so row() can find their holders.
 */
package com.project.haocai.voicechat.module.message.fragment;

import static android.Manifest.permission.*;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import apistub.ApiServer;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.google.gson.JsonParser;
import com.netease.nim.avchatkit.activity.AVChatActivity;
import com.project.haocai.voicechat.R;
import com.project.haocai.voicechat.main.MainActivity;
import com.project.haocai.voicechat.module.home.recommend.activity.MaleUserDetailActivity;
import com.project.haocai.voicechat.module.home.recommend.activity.UserDetailActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.dialogFragment.MesaageDialogFragment;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class VoiceChatFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by open() and read by every helper below, so each test must call open() before any of
     * them.
     */
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void startServer() {
        ApiServer.start();
        ApiServer.reset();
        SPStaticUtils.clear();
    }

    // 消息页的“通话”标签
    private void open(String token, int rows) {
        UserInfoManager.setUserToken(token);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.rb_message).performClick();
        // Idles the main looper so that the message page's tabs exist before they are searched for
        // by label.
        shadowOf(getMainLooper()).idle();
        ArrayList<View> tab = new ArrayList<>();
        // Finds the tab by its visible text rather than an id and clicks the first view carrying
        // that text.
        activity.getWindow().getDecorView().findViewsWithText(tab, "通话", View.FIND_VIEWS_WITH_TEXT);
        tab.get(0).performClick();
        // Assigns the field while polling, since the record list may only exist once the tab
        // switch has run.
        Await.until(() -> (list = activity.findViewById(R.id.rv_avchat_record)) != null && list.getAdapter().getItemCount() == rows);
        // An extra 100 ms of idle time lets the adapter lay out its rows before row() asks for
        // their holders.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private View row(int position, int id) {
        // id 0 selects the whole item view; the position must be laid out, because the holder
        // lookup returns null otherwise.
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? item : item.findViewById(id);
    }

    private Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    // 等到这一页的回应已放进列表
    private void pages(Runnable pull, String page, int rows) {
        // Counts onChanged calls in a one-slot array so the wait ends only after the adapter
        // reports a data change following this pull.
        int[] changed = {0};
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed[0]++;
            }
        });
        pull.run();
        Await.until(() -> changed[0] > 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // Checks the page number sent with the latest history request and the row count after it,
        // and that the list stays visible even when a page adds nothing.
        assertEquals(page, ApiServer.lastRequest("voiceChat/getHistoryList").get("page"));
        assertEquals(rows, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
    }

    private MesaageDialogFragment dialog() {
        // The dialog fragment is looked up under an empty tag in the platform fragment manager,
        // and polled because it is added after the tap.
        Await.until(() -> activity.getFragmentManager().findFragmentByTag("") != null);
        return (MesaageDialogFragment) activity.getFragmentManager().findFragmentByTag("");
    }

    @Test
    public void recordsPageOpenTheUserAndCallBackWithoutRightsShowsTheTopUpDialog() {
        // Permissions are granted up front so that no permission request is started before the
        // dialog appears.
        shadowOf(app).grantPermissions(RECORD_AUDIO, CAMERA);
        open("token-1002", 10);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_empty_avchat).getVisibility());
        assertEquals("安琪", ((TextView) row(0, R.id.tv_name)).getText().toString());
        assertEquals("语音通话", ((TextView) row(0, R.id.tv_content)).getText().toString());
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        // Loading more requests page 2 and grows the list from 10 to 12; page 3 adds nothing;
        // refresh requests page 1 again and leaves its 10 rows.
        pages(refresh::autoLoadMore, "2", 12);
        pages(refresh::autoLoadMore, "3", 12);
        pages(refresh::autoRefresh, "1", 10);

        // Tapping the row body opens user details with the peer's id, name and IM account.
        row(0, 0).performClick();
        Intent user = started();
        assertEquals(UserDetailActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(1003, user.getIntExtra("userId", 0));
        assertEquals("安琪", user.getStringExtra("userName"));
        assertEquals("nim1003", user.getStringExtra("userAccid"));

        // The caller has too few diamonds, so the top-up dialog with turnType 2 appears and
        // assertNull confirms that no call started.
        row(0, R.id.rl_send_voice_chat).performClick();
        MesaageDialogFragment dialog = dialog();
        assertEquals("钻石不足，语音聊天每分钟需要8钻石", dialog.getArguments().getString("message"));
        assertEquals("2", dialog.getArguments().getString("turnType"));
        assertNull(started());
    }

    @Test
    public void callBackAsksPermissionsThenCallsByTypeWhenTheCallerHasTheRight() {
        // token-1001 has four records, and its row tap opens the male user detail screen rather
        // than the one seen for token-1002.
        open("token-1001", 4);
        row(0, 0).performClick();
        assertEquals(MaleUserDetailActivity.class.getName(), started().getComponent().getClassName());

        row(0, R.id.rl_send_voice_chat).performClick();
        // Permissions are not granted here, so the tap starts utilcode's permission activity, and
        // both permissions are answered with -1 (denied).
        UtilsTransActivity ask = Robolectric.buildActivity(UtilsTransActivity.class, started()).setup().get();
        PermissionsRequest r = shadowOf(ask).getLastRequestedPermission();
        ask.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{-1, -1});
        shadowOf(getMainLooper()).idle();
        assertEquals("App需要访问麦克风和相机权限才能正常使用",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // After a refusal no account/detail request is sent, so the rights check is never reached.
        assertNull(ApiServer.lastRequest("account/detail"));

        // Clears the queue so that the next intent read is the call.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).grantPermissions(RECORD_AUDIO, CAMERA);
        row(0, R.id.rl_send_voice_chat).performClick();
        // The call starts only after a network reply, so the queue is polled with peek, which
        // leaves the intent in place for started().
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent call = started();
        assertEquals(AVChatActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("nim1004", call.getStringExtra("account"));
        assertEquals("大伟", call.getStringExtra("displayName"));
        assertEquals(1, call.getIntExtra("callType", 0));

        // Row 1 first yields a dialog with turnType 1; once stub user 1001 is marked VIP, the same
        // tap starts a call with callType 2.
        row(1, R.id.rl_send_voice_chat).performClick();
        assertEquals("1", dialog().getArguments().getString("turnType"));
        ApiServer.user(1001).addProperty("isVip", 1);
        row(1, R.id.rl_send_voice_chat).performClick();
        Await.until(() -> shadowOf(app).peekNextStartedActivity() != null);
        call = started();
        assertEquals("nim1002", call.getStringExtra("account"));
        assertEquals(2, call.getIntExtra("callType", 0));
    }

    @Test
    public void anAccountWithoutCallsSeesTheEmptyView() {
        // Signs in as a new visitor through the app's own network helper, posting loginType 0 to
        // login/submit and storing the token from the reply; such an account has no call records.
        Map<String, String> visitor = new ArrayMap<>();
        visitor.put("loginType", "0");
        NetRequestUtils.netRequest(app, visitor, "https://api.voicechat.example/v1/login/submit", new NetResultCallback() {
            @Override
            public void onSuccess(String data) {
                UserInfoManager.setUserToken(JsonParser.parseString(data).getAsJsonObject().get("token").getAsString());
            }

            @Override
            public void onFail(String code, String message) {
            }
        });
        // Waits until the callback has stored the token, because open() reads it straight away.
        Await.until(UserInfoManager::isLogin);
        open(UserInfoManager.getUserToken(), 0);
        // With zero rows the empty view is shown in place of the list.
        Await.until(() -> activity.findViewById(R.id.ll_empty_avchat).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }
}
