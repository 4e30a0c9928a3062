/*
 * Shows the cleaning-log screen for the device held by DeviceHolder: three totals (area, time,
 * count) on top and a paged list of log entries below, each opening LogMapActivity when tapped.
 * initView first paints totals and the list from Prefs caches keyed by the device's iotId, then
 * asks the presenter for fresh data, which comes back through the CleanLogView callbacks. Every
 * request arms handler message 1 as a timeout, and each result callback cancels it. Pages are
 * fetched 20 at a time through pull-to-refresh (restart at 0) or the load-more footer (continue
 * from loadedCount), and each result is written back to the caches.
 */
package com.ixrivio.vacuum.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.adapter.CleanLogAdapter;
import com.ixrivio.vacuum.bean.CleanLogItem;
import com.ixrivio.vacuum.event2.IntHolder;
import com.ixrivio.vacuum.presenter.CleanLogPresenter;
import com.ixrivio.vacuum.qinglian.bean.DeviceBean;
import com.ixrivio.vacuum.util.CommonUtils;
import com.ixrivio.vacuum.util.DeviceHolder;
import com.ixrivio.vacuum.util.DividerFactory;
import com.ixrivio.vacuum.util.IntentKeys;
import com.ixrivio.vacuum.util.LogUtils;
import com.ixrivio.vacuum.util.Prefs;
import com.ixrivio.vacuum.util.StatusBarTinter;
import com.ixrivio.vacuum.view.base.BaseActivity;
import com.ixrivio.vacuum.view.base.contract.CleanLogView;
import com.yanzhenjie.loading.LoadingView;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 清扫日志界面
 */
public class CleanLogActivity extends BaseActivity<CleanLogView, CleanLogPresenter>
        implements CleanLogView {

    @BindView(R.id.rec_clean_log)
    SwipeMenuRecyclerView mRecCleanLog;

    @BindView(R.id.refresh_layout_clean_log)
    SwipeRefreshLayout mRefreshLayoutCleanLog;

    private CleanLogAdapter adapter;

    @BindView(R.id.tv_total_clean_area)
    TextView mTvTotalCleanArea;

    @BindView(R.id.tv_square_meter)
    TextView mTvSquareMeter;

    @BindView(R.id.tv_total_clean_time)
    TextView mTvTotalCleanTime;

    @BindView(R.id.tv_total_clean_count)
    TextView mTvTotalCleanCount;

    private LoadMoreFooter footer;

    private DeviceBean device;

    /**
     * Backing list for the adapter; it is swapped for a new list object on refresh or restore
     * rather than edited in place.
     */
    private List<CleanLogItem> logItems=new ArrayList<>();

    /**
     * Start offset of the next page query; set from the adapter's item count after each result and
     * reset to 0 on pull-to-refresh.
     */
    private int loadedCount=0;

    /**
     * True means the next showCleanLogs result replaces the whole list; load-more sets it to false
     * so results are appended. It starts true so the first query replaces the cached list.
     */
    private boolean refreshing=true;

    /**
     * Guards the list merge in showCleanLogs.
     */
    private Object syncLock=new Object();

    /**
     * Total log count reported through setLogCount. 0 means unknown, and then load-more stays open.
     */
    private int totalCount=0;

    /**
     * Delay before handler message 1 fires as a network timeout, re-armed with each query.
     */
    private int timeoutMs=5000;

    /**
     * Lets the first non-empty load-more result replace the cached list instead of being appended
     * to it.
     */
    private boolean initialLoad=true;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paints the window background and tints the status bar before the layout content shows;
        // the EventBus registration here is matched by the unregister in onDestroy.
        getWindow().getDecorView()
                .setBackgroundColor(resources.getColor(R.color.main_activity_bg));
        StatusBarTinter.create(activity)
                .setStatusBarColor2(resources.getColor(R.color.base_color))
                .setNoTopPadding(false)
                .apply();
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clean_log;
    }

    @Override
    protected void initData() {

    }

    /**
     * Cached totals and the cached list are shown before the presenter calls, so the screen has
     * content while the network requests are in flight.
     */
    @Override
    protected void initView() {
        setTitleRes(R.string.clean_log);
        setupSquareMeterUnit();
        restoreTotals();
        adapter=new CleanLogAdapter(logItems);
        // Reads logItems at tap time, so a tap always opens the entry at that position in the
        // current list; the cast needs CleanLogItem to be Parcelable, or it throws
        // ClassCastException.
        mRecCleanLog.setSwipeItemClickListener(new SwipeItemClickListener() {
            @Override public void onItemClick(View itemView, int position) {
                Intent intent=new Intent(activity, LogMapActivity.class);
                intent.putExtra(IntentKeys.logCleanInfo, (Parcelable) logItems.get(position));
                startActivity(intent);
            }
        });
        mRecCleanLog.setLayoutManager(new LinearLayoutManager(this));
        mRecCleanLog.addItemDecoration(DividerFactory.createDivider(this));
        mRecCleanLog.setAdapter(adapter);
        mRecCleanLog.setItemViewSwipeEnabled(false);
        footer = new LoadMoreFooter(this);
        mRecCleanLog.addFooterView(footer);
        mRecCleanLog.setLoadMoreView(footer);// 设置LoadMoreView更新监听。
        mRecCleanLog.setLoadMoreListener(loadMoreListener);// 加载更多的监听。
        //下拉刷新数据
        mRefreshLayoutCleanLog.setOnRefreshListener(refreshListener);
        presenter.loadStatistics();
        presenter.loadLogSummary();
        presenter.queryLogs(getLogQueryRange());
        presenter.registerPushListener();
        showLoading();
        // The timeout is armed after restoreTotals on purpose. With no cache, showTotalArea
        // removes message 1, so arming it earlier would cancel it at once.
        handler.sendEmptyMessageDelayed(1,timeoutMs);
        restoreLogList();
    }

    /**
     * Loads the next page 100 ms after the footer asks for it, querying from loadedCount with
     * refreshing cleared so showCleanLogs appends the page, and replaces any pending timeout with
     * a fresh one.
     */
    private SwipeMenuRecyclerView.LoadMoreListener loadMoreListener=new SwipeMenuRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            mRecCleanLog.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshing=false;
                    presenter.queryLogs(getLogQueryRange());
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1,timeoutMs);
                }
            }, 100);
        }
    };

    /**
     * Pull-to-refresh: resets loadedCount to 0 so the range becomes "0;20", sets refreshing so the
     * result replaces the list, reloads the statistics, and re-arms the timeout.
     */
    private SwipeRefreshLayout.OnRefreshListener refreshListener=new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mRecCleanLog.postDelayed(new Runnable() {
                @Override public void run() {
                    refreshing=true;
                    loadedCount=0;
                    presenter.loadStatistics();
                    presenter.queryLogs(getLogQueryRange());
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1,timeoutMs);
                }
            }, 100);
        }
    };


    /**
     * The device read here is used through device.iotId by restoreTotals, saveTotal and the list
     * cache, so this must run before initView.
     */
    @Override
    public void initPresenter() {
        device= DeviceHolder.getDevice();
        presenter = new CleanLogPresenter(this);
        presenter.bindDevice(device);
    }

    /**
     * A count that does not parse as an int is logged and leaves totalCount as it was, so
     * load-more stays open.
     */
    @Override
    public void setLogCount(String count) {
        try {
            totalCount=Integer.valueOf(count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels the timeout first. The null check skips all work once the view fields have been
     * cleared by unbind.
     */
    @Override
    public void showCleanLogs(List<CleanLogItem> logList) {
        handler.removeMessages(1);
        synchronized (syncLock){
            if (mRefreshLayoutCleanLog!=null){
                mRefreshLayoutCleanLog.setRefreshing(false);
                mRecCleanLog.setVisibility(View.VISIBLE);
                if (refreshing){
                    logItems=logList;
                    adapter.setLogs(logItems);
                    refreshing=false;
                    initialLoad=false;
                }else {
                    // On load-more an empty page leaves the list as it is.
                    if (logList.size()>0){
                        if (initialLoad){
                            initialLoad=false;
                            logItems=logList;
                            adapter.setLogs(logItems);
                        }else {
                            List<CleanLogItem> tempList=adapter.getLogs();
                            // The page is appended only when its first item's id equals the number
                            // of items already held. For example, with 20 items held, a page whose
                            // first id is "20" is appended, while a page starting at "0" is
                            // dropped.
                            int lastId=Integer.valueOf(logList.get(0).getId());
                            if (tempList.size()==lastId){
                                tempList.addAll(logList);
                            }
                            logItems=tempList;
                        }
                    }
                    adapter.setLogs(logItems);
                }
                // The merged list is cached and loadedCount set from the adapter. Load-more closes
                // only when a known total is reached, e.g. totalCount 35 and 35 items loaded;
                // otherwise it stays open.
                saveLogList(logItems);
                loadedCount=adapter.getItemCount();
                if (totalCount>0&&loadedCount==totalCount){
                    if (totalCount>=20){
                        mRecCleanLog.loadMoreFinish(false, false);
                    }else {
                        mRecCleanLog.loadMoreFinish(false, false);
                    }
                }else{
                    mRecCleanLog.loadMoreFinish(false, true);
                }
            }
        }
    }

    /**
     * Builds the "start;end" range string for a 20-item page, e.g. "0;20" first and "20;40" after
     * 20 items are loaded.
     */
    private String getLogQueryRange(){
        LogUtils.getInstance().log("33333333333333333 getLogQueryParam "+loadedCount+";"+(loadedCount+20));
        return loadedCount+";"+(loadedCount+20);
    }

    /**
     * The statistics result also serves as the first-load reply: it stops the refresh spinner,
     * cancels the timeout and hides the loading view.
     */
    @Override
    public void showTotalArea(String area) {
        if (mRefreshLayoutCleanLog!=null){
            mRefreshLayoutCleanLog.setRefreshing(false);
        }
        handler.removeMessages(1);
        hideLoading();
        // Slot 0 of the cached "area;time;count" string. showTotalTime writes slot 1 and
        // showTotalCount writes slot 2.
        saveTotal(0,area);
        mTvTotalCleanArea.setText(CommonUtils.formatFloat(area));
    }

    @Override
    public void showTotalTime(String time) {
        saveTotal(1,time);
        mTvTotalCleanTime.setText(CommonUtils.formatTotalMinutes(time));
    }

    @Override
    public void showTotalCount(String count) {
        saveTotal(2,count);
        mTvTotalCleanCount.setText(count);
    }

    /**
     * The cache holds "area;time;count". Calling showTotalCount and showTotalTime writes those
     * same values back into it. With no cache, the show methods write "0;0;0" and reset the views
     * to zero. A cache with fewer than three parts throws and is logged, leaving the views
     * unchanged.
     */
    private void restoreTotals(){
        String info=Prefs.getCleanInfo(device.iotId);
        if (!TextUtils.isEmpty(info)){
            try {
                String[] values=info.split(";");
                String area=values[0];
                String time=values[1];
                String count=values[2];
                // Sets the area text directly rather than through showTotalArea, which would stop
                // the refresh indicator and clear message 1.
                mTvTotalCleanArea.setText(CommonUtils.formatFloat(area));
                showTotalCount(count);
                showTotalTime(time);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            showTotalArea("0");
            showTotalCount("0");
            showTotalTime("0");
        }
    }

    /**
     * An empty cache returns early and keeps the current list. A parse failure leaves logItems
     * unchanged, but the adapter is still refreshed with it.
     */
    private void restoreLogList(){
        String info=Prefs.getCleanLog(device.iotId);
        if (TextUtils.isEmpty(info)){
            return;
        }
        try {
            logItems=gson.fromJson(info,new TypeToken<List<CleanLogItem>>(){}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (adapter!=null){
            adapter.setLogs(logItems);
        }
    }


    /**
     * Replaces one slot of the cached "area;time;count" string. With no cache, the other two slots
     * become 0, e.g. saveTotal(1,"35") stores "0;35;0". Otherwise the string is split, the slot
     * replaced and the three parts rejoined, and a cache with too few parts throws and is logged
     * without saving.
     */
    private void saveTotal(int position,String value){
        String info=Prefs.getCleanInfo(device.iotId);
        if (TextUtils.isEmpty(info)){
            switch (position){
                case 0:
                    Prefs.saveCleanInfo(device.iotId,value+";0;0");
                    break;
                case 1:
                    Prefs.saveCleanInfo(device.iotId,"0;"+value+";0");
                    break;
                case 2:
                    Prefs.saveCleanInfo(device.iotId,"0;0;"+value);
                    break;
                default:
                    break;
            }
        }else {
            try {
                String[] values=info.split(";");
                values[position]=value;
                Prefs.saveCleanInfo(device.iotId,values[0]+";"+values[1]+";"+values[2]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * An empty or null list is stored as "", so restoreLogList skips it on the next visit.
     */
    private void saveLogList(List<CleanLogItem> logItems){
        String info="";
        if (logItems!=null&&logItems.size()>0){
            info=gson.toJson(logItems).toString();
        }
        LogUtils.getInstance().log("saveCleanInfoList info= "+info);
        Prefs.saveCleanLog(device.iotId,info);
    }

    /**
     * Builds "m2" with the "2" (index 1 to 2) drawn at half size and raised as a superscript,
     * giving a square-metre unit.
     */
    private void setupSquareMeterUnit() {
        SpannableString ss = new SpannableString("m2");
        ss.setSpan(
                new RelativeSizeSpan(0.5f),
                1,
                2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new SuperscriptSpan(),1,2,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvSquareMeter.setText(ss);
    }

    @Override
    public void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what){
            // On timeout the list stays visible only if it already has entries, and load-more
            // stays open so the user can retry.
            case 1:// 超时
                handler.removeMessages(1);
                mRefreshLayoutCleanLog.setRefreshing(false);
                showToast(resources.getString(R.string.net_connect_failure));
                hideLoading();
                if (adapter.getLogs().size()>0){
                    mRecCleanLog.setVisibility(View.VISIBLE);
                }else {
                    mRecCleanLog.setVisibility(View.GONE);
                }
                mRecCleanLog.loadMoreFinish(false, true);
                break;
            // Ends loading without the timeout. With entries, the footer shows that there is no
            // more data; with none, the list is hidden and a no-data toast is shown.
            case 2:
                handler.removeMessages(1);
                mRefreshLayoutCleanLog.setRefreshing(false);
                hideLoading();
                if (adapter.getItemCount()>0){
                    mRecCleanLog.loadMoreFinish(false, false);
                }else {
                    mRecCleanLog.setVisibility(View.GONE);
                    showToast(resources.getString(R.string.no_more_data));
                    mRecCleanLog.loadMoreFinish(true, true);
                }
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.title_bar_iv_back)
    public void onViewClicked() {
        closeActivity();
    }

    /**
     * 获取设备状态
     *
     * @param event 0-设备离线 1-设备在线
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceOnlineEventBus(IntHolder event) {
        int onlineStatus=event.getValue();
        Logger.d("deviceOnlineEventBus onlineStatus = "+onlineStatus);
        if (onlineStatus==1){
            dismissOfflinePopup();
        }else if (onlineStatus==0){
            showOfflinePopup();
        }
    }

    /**
     * Releases the presenter, drops any pending timeout so onMessage does not run after destroy,
     * and unregisters from EventBus only if still registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
        if (handler!=null){
            handler.removeMessages(1);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Load-more footer view: hidden until the list reports a state, it shows a spinner while
     * loading, a message when finished or failed, and on tap it calls the listener stored by
     * onWaitToLoadMore.
     */
    static final class LoadMoreFooter extends LinearLayout implements View.OnClickListener, SwipeMenuRecyclerView.LoadMoreView {

        private LoadingView loadingView;
        private TextView messageView;

        private SwipeMenuRecyclerView.LoadMoreListener loadMoreListener;

        private Context context;

        public LoadMoreFooter(Context context) {
            super(context);
            this.context=context;
            setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            setGravity(Gravity.CENTER);
            setVisibility(GONE);
            // Minimum height is 40 dp rounded to the nearest pixel, e.g. density 2.0 gives 80.5,
            // cast to 80.
            setMinimumHeight((int) (getResources().getDisplayMetrics().density * 40 + 0.5));
            inflate(context, R.layout.layout_fotter_loadmore, this);
            loadingView = (LoadingView) findViewById(R.id.loading_view);
            messageView=(TextView)findViewById(R.id.tv_message);
            loadingView.setCircleColors(
                    ContextCompat.getColor(getContext(), R.color.colorPrimary),
                    ContextCompat.getColor(getContext(), R.color.colorPrimaryDark),
                    ContextCompat.getColor(getContext(), R.color.colorAccent));
            setOnClickListener(this);
        }

        /**
         * 开始执行 View 的动画。
         */
        @Override
        public void onLoading() {
            setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.VISIBLE);
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(context.getResources().getString(R.string.hard_loading));
        }

        @Override
        public void onLoadFinish(boolean dataEmpty, boolean hasMore) {
            // When hasMore is false the footer stays visible with the no-more-data text; when
            // hasMore is true it is hidden until the next wait or load state.
            if (!hasMore) {
                setVisibility(View.VISIBLE);
                if (dataEmpty) {
                    loadingView.setVisibility(View.GONE);
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText(context.getResources().getString(R.string.no_more_data));
                } else {
                    loadingView.setVisibility(View.GONE);
                    messageView.setVisibility(View.VISIBLE);
                    messageView.setText(context.getResources().getString(R.string.no_more_data));
                }
            } else {
                setVisibility(View.GONE);
            }
        }

        /**
         * Keeps the listener so a tap on the footer can start the next page.
         */
        @Override
        public void onWaitToLoadMore(SwipeMenuRecyclerView.LoadMoreListener loadMoreListener) {
            this.loadMoreListener = loadMoreListener;
            setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadError(int errorCode, String errorMessage) {
            setVisibility(VISIBLE);
            loadingView.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(errorMessage);
        }

        @Override
        public void onClick(View v) {
            if (loadMoreListener != null) loadMoreListener.onLoadMore();
        }
    }

}
