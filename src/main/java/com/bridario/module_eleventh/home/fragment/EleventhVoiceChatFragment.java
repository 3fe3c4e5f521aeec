/*
 * Shows a paged list of voice-chat profiles fetched from /v1/ta/getRecList and plays each
 * profile's voice clip with a countdown on its row. loadList sends the page number and a six-digit
 * randomNum, then replaces or extends personList. The adapter holds personList itself, so
 * setupList builds the adapter and its refresh and load-more listeners on the first result and
 * only notifies it after that. Playback state is kept in playState, isPlayIdle, playingPosition
 * and countDownTimer. toggleVoice starts or stops one row, and stopVoice is the shared stop path
 * for pause, refresh, load-more and the two EventBus events.
 */
package com.bridario.module_eleventh.home.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sylavex.lib.bean.PersonListInfo;
import com.sylavex.lib.view.BannerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.AppBuildConfig;
import com.sylavex.lib.okgoutils.NetRequestUtils;
import unnamed.BaseFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sylavex.lib.util.ViewClickUtil;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.sylavex.lib.util.DataAnalysisUtil;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import unnamed.PageRouter;
import unnamed.R;
import unnamed.RefreshEvent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import unnamed.StopVoiceEvent;
import unnamed.VoiceChatAdapter;
import unnamed.VoicePlayer;

public class EleventhVoiceChatFragment extends BaseFragment
{
    @BindView(R.id.banner_home)
    Banner mBannerHome;

    @BindView(R.id.rv_home)
    RecyclerView mRvNearly;

    @BindView(R.id.smart_refresh)
    SmartRefreshLayout mSmartRefresh;

    @BindView(R.id.tv_empty_content)
    TextView mTvEmptyContent;

    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;

    private View rootView;
    /**
     * Backing list shared with the adapter; it is cleared and appended in place and never
     * replaced, so notifyDataSetChanged is enough to show each change.
     */
    private List<PersonListInfo> personList;
    /**
     * One-based page sent with each request; reset to 1 on refresh, raised on load-more and
     * stepped back when a load-more request fails.
     */
    private int pageIndex = 1;

    private Unbinder unbinder;
    private VoicePlayer voicePlayer;
    /**
     * True when no countdown is running; toggleVoice reads it to choose between starting and
     * stopping the tapped row, play sets it false, and the stop paths and the timer's onFinish set
     * it true.
     */
    private Boolean isPlayIdle = true;
    /**
     * Set to "2" once playback has been started and back to "1" by stopVoice. The pause, refresh,
     * load-more, StopVoiceEvent and voice RefreshEvent paths only call stopVoice when it is "2".
     */
    private String playState = "1";

    /**
     * startCountDown makes a new timer on each start, and every cancel call acts on the latest
     * one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Index into personList, not an adapter position; row lookups add one for the banner header.
     */
    private int playingPosition; // 播放的position
    private VoiceChatAdapter adapter;

    /**
     * Sent with every page; kept across load-more pages and replaced on each refresh, so all pages
     * of one listing carry the same value.
     */
    private String randomNum = "";

    public static EleventhVoiceChatFragment newInstance() {
        EleventhVoiceChatFragment fragment = new EleventhVoiceChatFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_eleventh_recommend, container, false);
        // onDestroyView clears the bound views again through this unbinder; the EventBus
        // registration below lets the two @Subscribe handlers receive events.
        unbinder = ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        super.initParams(savedInstanceState);
    }

    @Override
    public void initData() {
        super.initData();
        personList = new ArrayList<>();
        // Math.random() is in [0,1), so (x*9+1)*100000 lies in [100000,1000000) and the int cast
        // gives 100000 to 999999; for example 0.5 gives 550000.
        randomNum = (int) (((Math.random() * 9 + 1) * 100000)) + "";
        loadList("2");
        voicePlayer = new VoicePlayer();
    }

    /**
     * refreshType "2" replaces personList with the returned page and "1" appends to it; pageIndex
     * and randomNum are read from the fields, so callers must set them first.
     */
    private void loadList(String refreshType) {
        Map<String, String> map = new ArrayMap<>();
        map.put("type", "3");
        map.put("page", pageIndex + "");
        map.put("randomNum", randomNum);
        NetRequestUtils.netRequest(getHostContext(), map, AppBuildConfig.getBuildConfigBaseUrl() + "/v1/ta/getRecList", new NetResultCallback() {
            @Override
            public void onSuccess(String result) {
                if ("2".equals(refreshType)) {
                    personList.clear();
                }
                // The result string is parsed as a JSON array of PersonListInfo and added after
                // the optional clear.
                ArrayList<PersonListInfo> list = DataAnalysisUtil.jsonToArrayList(result, PersonListInfo.class);
                personList.addAll(list);

                // The empty panel reflects the whole list, not the last page, so an empty
                // load-more page leaves earlier rows visible.
                if (personList == null || personList.size() == 0) {
                    mLlEmpty.setVisibility(View.VISIBLE);
                    mTvEmptyContent.setText("暂无查询到语聊用户！");
                } else {
                    mLlEmpty.setVisibility(View.GONE);
                }

                setupList();
            }

            @Override
            public void onFail(String code, String msg) {
                // Only a failed append undoes the increment from onLoadMore: if page 3 fails,
                // pageIndex falls back to 2 and the next load-more asks for 3 again; a failed
                // refresh leaves the list untouched.
                if ("1".equals(refreshType)) {
                    pageIndex--;
                }
            }
        });
    }

    /**
     * The layout manager, banner header and all listeners are attached only on the first call;
     * later calls just notify the adapter.
     */
    private void setupList() {
        if (adapter == null) {
            adapter = new VoiceChatAdapter(getHostContext(), R.layout.item_eleventh_voice, personList);
            mRvNearly.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
            // The banner takes adapter position 0, which is why row views are fetched with
            // position + 1 while personList is indexed with position.
            adapter.addHeaderView(new BannerView(getHostContext()).createView("voiceChatList"));
            mRvNearly.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    // singleClick gates repeat taps; the ll_voice_desc toggle below is not gated
                    // this way.
                    if (!ViewClickUtil.singleClick()) {
                        return;
                    }
                    openItem(position);
                }
            });
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    int i = view.getId();
                    if (i == R.id.ll_voice_desc) {
                        toggleVoice(position);
                    } else if (i == R.id.img_voice) {
                        if (!ViewClickUtil.singleClick()) {
                            return;
                        }
                        PageRouter.openVoice(getHostContext(), personList.get(position).getYunxinAccid(), 1);
                    } else if (i == R.id.img_user_icon) {
                        if (!ViewClickUtil.singleClick()) {
                            return;
                        }
                        openItem(position);
                    }
                }
            });
            mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    // Playback stops before the list is rebuilt so that playingPosition no longer
                    // refers to a row that is about to change.
                    if (playState.equals("2")) {
                        stopVoice();
                    }
                    pageIndex = 1;
                    randomNum = (int) (((Math.random() * 9 + 1) * 100000)) + "";
                    loadList("2");
                    // finishRefresh runs as soon as the request is issued, not when its result
                    // arrives.
                    mSmartRefresh.finishRefresh();
                }
            });
            mSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    if (playState.equals("2")) {
                        stopVoice();
                    }
                    // Raised before the request; loadList's failure path steps it back.
                    pageIndex++;
                    loadList("1");
                    mSmartRefresh.finishLoadMore();
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * time holds whole seconds; appending "000" turns it into milliseconds, so "15" becomes 15000
     * ms with a tick each second showing 14, 13 and so on, since millisUntilFinished / 1000
     * floors. onFinish writes the full duration back and marks the player idle. A non-numeric time
     * makes Long.parseLong throw NumberFormatException.
     */
    private void startCountDown(String time, TextView mTvTime) {
        countDownTimer = new CountDownTimer(Long.parseLong(time + "000"), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTvTime.setText((millisUntilFinished / 1000) + "”");
            }

            @Override
            public void onFinish() {
                mTvTime.setText(time + "”");
                isPlayIdle = true;
            }
        }.start();
    }

    /**
     * Stops the player and the countdown, restores the playing row's label to its full duration,
     * and always ends with playState "1"; any exception while finding or updating that label is
     * caught.
     */
    private void stopVoice() {
        if (voicePlayer != null) {
            voicePlayer.stop();
            countDownTimer.cancel();
            isPlayIdle = true;
            try {
                TextView viewByPosition = (TextView) adapter.getViewByPosition(mRvNearly, playingPosition + 1, R.id.tv_time);
                viewByPosition.setText(personList.get(playingPosition).getVoiceDescInfo().getDur() + "”");
            } catch (Exception e) {
                playState = "1";
            }
        }
        playState = "1";
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback does not go on while the fragment is paused.
        if (playState.equals("2")) {
            stopVoice();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // release is called only here; the other paths use stop, so the same player can take a new
        // source.
        if (voicePlayer != null) {
            // 停止语音
            voicePlayer.release();
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    /**
     * position is a personList index. dataType 0 opens a user profile by yunxinAccid and skips a
     * null id; dataType 1 opens its url in the in-app web page for openType "0" or in an outside
     * app for "1"; any other combination does nothing.
     */
    private void openItem(int position) {
        PersonListInfo info = personList.get(position);
        if (info.getDataType() == 0) {
            if (info.getYunxinAccid() == null) {
                return;
            }
            PageRouter.openUser(info.getYunxinAccid());
        } else if (info.getDataType() == 1) {
            if ("0".equals(info.getOpenType())) {
                PageRouter.openWeb(info.getTitle(), info.getUrl());
            } else if ("1".equals(info.getOpenType())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.getUrl()));
                // resolveActivity guards startActivity, so a url that no installed app handles is
                // ignored instead of throwing ActivityNotFoundException.
                if (intent.resolveActivity(getHostContext().getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Tapping the playing row stops it, and tapping another row first stops the current one. For
     * example, A plays and B is tapped: the first block sets isPlayIdle true, so B takes the start
     * branch; tapping B again finds isPlayIdle false and stops B.
     */
    private void toggleVoice(int position) {
        if (playState.equals("2") && playingPosition != position) {
            if (voicePlayer != null) {
                voicePlayer.stop();
                countDownTimer.cancel();
                isPlayIdle = true;
                try {
                    TextView viewByPosition = (TextView) adapter.getViewByPosition(mRvNearly, playingPosition + 1, R.id.tv_time);
                    viewByPosition.setText(personList.get(playingPosition).getVoiceDescInfo().getDur() + "”");
                } catch (Exception e) {
                    playState = "1";
                }
            }
        }

        // The source is set on every tap, the stop case included, before isPlayIdle picks the
        // branch.
        voicePlayer.setSource(personList.get(position).getVoiceDescInfo().getUrl());
        TextView viewByPosition = (TextView) adapter.getViewByPosition(mRvNearly, position + 1, R.id.tv_time);
        if (isPlayIdle) {
            startCountDown(personList.get(position).getVoiceDescInfo().getDur(), viewByPosition);
            isPlayIdle = false;
            // 播放状态
            voicePlayer.play();
            playState = "2";
            playingPosition = position;
        } else {
            voicePlayer.stop();
            viewByPosition.setText(personList.get(position).getVoiceDescInfo().getDur() + "”");
            countDownTimer.cancel();
            isPlayIdle = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRefreshEvent(RefreshEvent event) {
        // Only events of type "voice" reload; the steps match pull-to-refresh: stop playback, go
        // to page 1, make a new randomNum and replace the list.
        if (event.getType().equals("voice")) {
            if (playState.equals("2")) {
                stopVoice();
            }
            pageIndex = 1;
            randomNum = (int) (((Math.random() * 9 + 1) * 100000)) + "";
            loadList("2");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveStopVoiceEvent(StopVoiceEvent event) {
        // Any StopVoiceEvent stops playback, but only when something is playing.
        if (playState.equals("2")) {
            stopVoice();
        }
    }

    @Override
    public void onClick(View view) {
    }

}
