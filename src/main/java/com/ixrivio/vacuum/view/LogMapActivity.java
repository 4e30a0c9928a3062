/*
 * Shows the map of one cleaning log entry along with its area and duration. initViews reads the
 * log from the intent, asks the presenter for the map by the log's time and starts a five-second
 * timeout. The reply arrives through showMessage, which cancels the timeout and parses the text
 * into a MapGrid on a background executor. The parsed grid comes back as message 1 and is drawn by
 * the map view, whose bitmap callback puts the rendered image into the zoomable PhotoView. Device
 * online events show or dismiss an offline popup, and onDestroy stops the presenter, drops pending
 * messages and unregisters from EventBus.
 */
package com.ixrivio.vacuum.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.bean.CleanLogItem;
import com.ixrivio.vacuum.bean.MapGrid;
import com.ixrivio.vacuum.event2.BitmapCallback;
import com.ixrivio.vacuum.event2.IntHolder;
import com.ixrivio.vacuum.presenter.LogMapPresenter2;
import com.ixrivio.vacuum.util.DeviceHolder;
import com.ixrivio.vacuum.util.IntentKeys;
import com.ixrivio.vacuum.util.MapGridParser;
import com.ixrivio.vacuum.util.StatusBarTinter;
import com.ixrivio.vacuum.util.TaskExecutor;
import com.ixrivio.vacuum.view.base.BaseActivity;
import com.ixrivio.vacuum.view.base.contract.MessageView;

import gcrobot.perceptin.photoview.PhotoView;

import java.io.UnsupportedEncodingException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LogMapActivity extends BaseActivity<MessageView, LogMapPresenter2> implements MessageView {

    @BindView(R.id.tv_log_clean_time)
    TextView mTvLogCleanTime;
    @BindView(R.id.tv_log_square_meter)
    TextView mTvLogSquareMeter;
    @BindView(R.id.tv_log_clean_area)
    TextView mTvLogCleanArea;
    @BindView(R.id.lin_vertical)
    View linVertical;
    @BindView(R.id.log_mapview)
    MapBitmapView mLogMapview;
    @BindView(R.id.rel_map_view)
    RelativeLayout relMapView;
    @BindView(R.id.iv_photo)
    PhotoView mIvPhoto;
    /**
     * This default instance lasts only until initViews replaces it with the intent's parcelable.
     * The intent must carry IntentKeys.logCleanInfo, because the getters are called on the result
     * directly.
     */
    private CleanLogItem cleanLog = new CleanLogItem();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_log_map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(resources.getColor(R.color.main_activity_bg));
        StatusBarTinter.create(activity)
                .setStatusBarColor2(resources.getColor(R.color.base_color))
                .setNoTopPadding(false)
                .apply();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        setTitleText(resources.getString(R.string.clean_log));
        setupSquareMeterUnit();
        cleanLog = getIntent().getParcelableExtra(IntentKeys.logCleanInfo);
        mTvLogCleanArea.setText(cleanLog.getArea());
        mTvLogCleanTime.setText(cleanLog.getDuration());
        presenter.listenLogMap();
        // The log time is turned into a string by concatenation before it is sent as the request
        // key.
        presenter.requestLogMap(cleanLog.getlog_time() + "");
        // Message 2 fires after 5000 ms unless showMessage removes it first.
        handler.sendEmptyMessageDelayed(2, 5 * 1000);
        showLoading();
        mIvPhoto.setScaleType(ImageView.ScaleType.CENTER);
        mLogMapview.setDefinePadding(40);
        mLogMapview.setInitScaleLv(3);
        // The map view hands each bitmap it draws to this callback, and that is how the photo view
        // gets its image.
        mLogMapview.setmDrawBitmapListen(new BitmapCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                mIvPhoto.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public void initPresenter() {
        presenter = new LogMapPresenter2(this);
        presenter.setDevice(DeviceHolder.getDevice());
    }

    @Override
    public void showMessage(String content) {
        // The reply has arrived, so the pending timeout is cancelled before parsing starts.
        handler.removeMessages(2);
        hideLoading();
        TaskExecutor.getInstance().execute(new MapLoadTask(content));
    }

    class MapLoadTask implements Runnable {
        private String mapData;

        public MapLoadTask(String data) {
            mapData = data;
        }

        @Override
        public void run() {
            if (TextUtils.isEmpty(mapData)) return;
            // If encoding fails, this empty buffer is what gets passed to the parser.
            byte[] gridBuffer = new byte[0];
            try {
                // ISO-8859-1 turns each char with a value up to 0xFF into one byte of the same
                // value, so the string carries the raw grid bytes.
                gridBuffer = mapData.getBytes("ISO-8859-1");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            MapGrid mapGrid = MapGridParser.getInstance().parseGrid(gridBuffer);
            // Only a parsed grid is posted. A null grid or a null handler ends the task without
            // sending a message.
            if (handler != null && mapGrid != null) {
                Message msg = handler.obtainMessage();
                msg.what = 1;
                msg.obj = mapGrid;
                handler.sendMessage(msg);
            }

        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                MapGrid mapGrid = (MapGrid) msg.obj;
                if (mapGrid != null) {
                    mLogMapview.setGridDataWithOverlay(mapGrid, false, true);
                    mIvPhoto.resetDisplay(true);
                    mLogMapview.setCharging(false);
                }
                break;
            case 2://超时5s没去获取的地图
                handler.removeMessages(2);
                showToast(resources.getString(R.string.net_connect_failure));
                hideLoading();
                break;

            default:
                break;

        }
    }

    private void setupSquareMeterUnit() {
        SpannableString squareSize = new SpannableString("m2");
        // Both spans cover only index 1, the "2", which is shrunk to half size and raised, so the
        // text reads as m².
        squareSize.setSpan(new RelativeSizeSpan(0.5f), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  // 设置字体大小
        squareSize.setSpan(new SuperscriptSpan(), 1, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvLogSquareMeter.setText(squareSize);
    }

    /**
     * 在线状态变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceOnlineEventBus(IntHolder intHolder) {
        int onlineStatus = intHolder.getValue();
        Logger.d("deviceOnlineEventBus onlineStatus = " + onlineStatus);
        // Any value other than 1 or 0 leaves the popup as it is.
        if (onlineStatus == 1) {
            dismissOfflinePopup();
        } else if (onlineStatus == 0) {
            showOfflinePopup();
        }
    }

    @OnClick(R.id.title_bar_iv_back)
    public void onViewClicked() {
        closeActivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the map listening that initViews started, and removes messages 1 and 2 so neither
        // runs after the activity is destroyed.
        if (presenter != null) {
            presenter.stopLogMap();
        }
        if (handler != null) {
            handler.removeMessages(1);
            handler.removeMessages(2);
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
