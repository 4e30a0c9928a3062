/*
 * Lets the user create a new cleaning clock or edit an existing one, then uploads the whole clock
 * list to the device and returns the edited item to the caller. initViews reads the list and an
 * optional index from the intent and picks add mode (index -1 or unreadable extras) or edit mode,
 * then fills the labels and the hour/minute picker. Saving runs through handler messages: 13 shows
 * a blocking loader and asks the presenter to connect, 11 merges the clock into the list and
 * uploads it, 12 is the 5-second upload timeout, and 10 sets the result and closes. Repeat and
 * clean modes are chosen in ClockModeActivity and come back through onActivityResult.
 */
package com.ixrivio.vacuum.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.orhanobut.logger.Logger;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.event2.IntHolder;
import com.ixrivio.vacuum.bean.CleanClockKey;
import com.ixrivio.vacuum.bean.ClockInfoItem;
import com.ixrivio.vacuum.bean.ClockInfoItemListForUpdate;
import com.ixrivio.vacuum.presenter.ClockAddPresenter;
import com.ixrivio.vacuum.util.CleanClockUtils;
import com.ixrivio.vacuum.util.DeviceHolder;
import com.ixrivio.vacuum.util.CommonUtils;
import com.ixrivio.vacuum.util.LogUtils;
import com.ixrivio.vacuum.util.Prefs;
import com.ixrivio.vacuum.util.StatusBarTinter;
import com.ixrivio.vacuum.view.base.BaseActivity;
import com.ixrivio.vacuum.view.base.contract.ClockView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddClockActivity extends BaseActivity<ClockView, ClockAddPresenter> implements CleanClockKey, ClockView {
	@BindView(R.id.title_bar_back)
	TextView titleBarBack;
	@BindView(R.id.lin_timepicker)
	FrameLayout mLinTimepicker;
	@BindView(R.id.tv_cur_repeat_mode)
	TextView mTvCurRepeatMode;
	@BindView(R.id.tv_cur_clean_mode)
	TextView mTvCurCleanMode;
	@BindView(R.id.title_bar_tv_add)
	TextView mTvSaveClock;
	private TimePickerView pickerView;
	/**
	 * Seven-character repeat code, shown through describeRepeat and sent to ClockModeActivity
	 * under "clock_repeat_mode".
	 */
	private String repeatMode = "0000000";
	private int cleanMode = 0;
	/**
	 * Label for cleanMode, looked up by index in CleanClockUtils.cleanModes, so cleanMode must
	 * stay a valid index of that array.
	 */
	private String cleanModeText = CleanClockUtils.cleanModes[cleanMode];
	private long clockTime;
	/**
	 * The clock being created or edited. The picker, the mode results and message 11 all write
	 * into this one object, and it is also returned in the result intent.
	 */
	private ClockInfoItem clockItem;
	/**
	 * Whole list uploaded on save. It starts as the list from the intent and is replaced by a deep
	 * copy whenever showClockList delivers one.
	 */
	private List<ClockInfoItem> clockItems = new ArrayList<>();
	//1 新增  2 编辑
	private int editType = 1;
	/**
	 * Index of the edited clock in clockItems. -1 means add mode, and then it is never used as an
	 * index.
	 */
	private int itemPosition = -1;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_add_clock;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().getDecorView().setBackgroundColor(resources.getColor(R.color.main_activity_bg));
		StatusBarTinter.create(activity)
				.setStatusBarColor2(resources.getColor(R.color.base_color))
				.setNoTopPadding(false)
				.apply();
		// Registered here and unregistered in onDestroy, so deviceOnlineEventBus gets online
		// status only while the activity exists.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void initViews() {
		setTitleRes(R.string.clean_clock);
		setAddVisibility(View.VISIBLE);
		// Any failure reading the extras, such as a bad cast or an out-of-range position, is
		// swallowed and leaves clockItem null, so the screen falls back to add mode.
		try {
			Bundle bunlde = getIntent().getExtras();
			if (bunlde != null) {
				clockItems = (List<ClockInfoItem>) bunlde.getSerializable("clock_list_info");
				itemPosition = bunlde.getInt("clock_item_info_position", -1);
				if (itemPosition != -1) {
					clockItem = clockItems.get(itemPosition);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// In add mode the new clock starts enabled, at the current time, with the default repeat
		// code and clean mode 0.
		if (clockItem == null) {
			editType = 1;
			clockTime = System.currentTimeMillis();
			LogUtils.getInstance().log("getTimeRegion initData add getTime(date) + " + formatTime(new Date(clockTime)) + "  mTime= " + clockTime);
			clockItem = new ClockInfoItem();
			clockItem.setStatus(true);
			clockItem.setTime(clockTime);
			clockItem.setMode(cleanMode);
			clockItem.setRepeat(repeatMode);
			mTvCurRepeatMode.setText(CleanClockUtils.describeRepeat(repeatMode));
			mTvCurCleanMode.setText(cleanModeText);
		} else {
			// Edit mode copies the stored item's fields into the local state, so the labels, the
			// picker and later mode results start from it.
			editType = 2;
			repeatMode = clockItem.getRepeat();
			cleanMode = clockItem.getMode();
			clockTime = clockItem.getTime();
			mTvCurRepeatMode.setText(CleanClockUtils.describeRepeat(repeatMode));
			cleanModeText = CleanClockUtils.cleanModes[cleanMode];
			mTvCurCleanMode.setText(cleanModeText);
		}
		showTimePicker();
		presenter.listenPush();
	}

	@Override
	public void initPresenter() {
		presenter = new ClockAddPresenter(this);
		presenter.setDevice(DeviceHolder.getDevice());
	}


	@Override
	public void showClockList(List<ClockInfoItem> items) {
		// The list is deep-copied, so clockItem is not one of the copies. The pending 5-second
		// fallback 11 is dropped and 11 runs at once with this fresh list: it appends clockItem in
		// add mode and overwrites itemPosition in edit mode.
		clockItems = CommonUtils.deepCopyList(items);
		handler.removeMessages(11);
		handler.sendEmptyMessage(11);
	}


	private void showTimePicker() {
		Calendar calendar;
		// Add mode opens the picker at the current time, and edit mode at the stored clockTime.
		if (editType == 1) {
			calendar = Calendar.getInstance();
		} else {
			calendar = Calendar.getInstance();
			calendar.setTimeInMillis(clockTime);
		}
		// Only the hour and minute columns are shown, embedded in mLinTimepicker. Picking a time
		// stores it on clockItem, sends 13 to connect, and queues 11 after 5 seconds as a fallback
		// if no fresh list arrives through showClockList.
		pickerView = new TimePickerBuilder(activity, new OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date, View v) {//选中事件回调
				LogUtils.getInstance().log("getTimeRegion TimePickerBuilder = " + formatTime(date) + " date gettime =" + date.getTime());
				clockItem.setTime(date.getTime());
				handler.sendEmptyMessage(13);
				handler.sendEmptyMessageDelayed(11, 5000L);
			}
		}).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
			@Override
			public void customLayout(View v) {
				TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
				ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
				tvFinish.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// returnData hands the picked date to onTimeSelect, which starts the save
						// flow.
						pickerView.returnData();
					}
				});
				ivCancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
					}
				});
			}

		}).setType(new boolean[]{false, false, false, true, true, false})
				.setLabel("", "", "", "", "", "")
				.setDividerColor(Color.DKGRAY)
				.setContentTextSize(20)
				.setDate(calendar)
				.setDecorView(mLinTimepicker)
				.setBackgroundId(0)
				.setOutSideCancelable(false)
				.isCyclic(true)
				.build();
		// Together with setOutSideCancelable(false), this keeps the embedded picker from being
		// dismissed.
		pickerView.setKeyBackCancelable(false);
		pickerView.show(false);

	}

	private String formatTime(Date date) {
		// Uses the default locale and time zone and serves only log lines.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	@Override
	public void onClockSaved() {
		// On success the uploaded list is also stored locally under the device's iotId. Then
		// message 10 finishes, and the pending timeout 12 is cancelled.
		saveClockInfoLocal(clockItems);
		hideLoading();
		handler.sendEmptyMessage(10);
		handler.removeMessages(12);
	}

	@Override
	public void showMessage(String message) {
		// Any presenter message cancels the upload timeout, so a late 12 cannot show a second
		// failure toast.
		handler.removeMessages(12);
		hideLoading();
		showToast(message);
	}


	@OnClick({R.id.title_bar_tv_add, R.id.lin_repeat_mode, R.id.lin_clean_mode, R.id.title_bar_iv_back})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.title_bar_tv_add:
				// The save button takes the same path as the picker's finish button.
				pickerView.returnData();
				break;
			case R.id.lin_repeat_mode:
				// Request code 0 is the repeat mode and 1 is the clean mode, matching the cases in
				// onActivityResult.
				Intent repeatModeIntent = new Intent(this, ClockModeActivity.class);
				repeatModeIntent.putExtra("which_mode", 0);
				repeatModeIntent.putExtra("clock_repeat_mode", repeatMode);
				startActivityForResult(repeatModeIntent, 0);
				break;
			case R.id.lin_clean_mode:
				Intent cleanModeIntent = new Intent(this, ClockModeActivity.class);
				cleanModeIntent.putExtra("which_mode", 1);
				cleanModeIntent.putExtra("clean_mode", cleanMode);
				startActivityForResult(cleanModeIntent, 1);
				break;
			case R.id.title_bar_iv_back:
				closeActivity();
				break;
		}
	}

	@Override
	public void onMessage(Message msg) {
		super.onMessage(msg);
		switch (msg.what) {
			// 13 starts the save: a loader the user cannot cancel, then a request to connect to
			// the device.
			case 13:
				showLoadingNotCancelable();
				presenter.connect();
				break;
			case 11:
				//加入时间
				if (editType == 1) {
					// ClockInfoItem keeps Object's equals, so contains finds this very clock.
					if (!clockItems.contains(clockItem)) {
						clockItems.add(clockItem);
					}
				} else if (editType == 2) {
					// Edit mode re-enables the clock and replaces the entry at itemPosition, so
					// the list length stays the same.
					clockItem.setStatus(true);
					clockItems.set(itemPosition, clockItem);
				}
				// The timeout 12 is armed before the upload. onClockSaved or showMessage cancels
				// it; otherwise 12 reports a network failure after 5 seconds.
				handler.sendEmptyMessageDelayed(12, 5000L);
				showLoadingNotCancelable();
				uploadClockInfo(clockItems);
				break;
			case 12:
				//上传数据失败
				handler.removeMessages(12);
				hideLoading();
				showMessage(resources.getString(R.string.net_connect_failure));
				break;
			case 10:
				//上传成功 返回结果并关闭
				Intent intent = new Intent();
				// Result code 1 means a new clock and 2 an edited one. The caller gets the item
				// under "clock_Item_info".
				if (editType == 1) {
					intent.putExtra("clock_Item_info", clockItem);
					setResult(1, intent);
				} else if (editType == 2) {
					clockItem.setStatus(true);
					intent.putExtra("clock_Item_info", clockItem);
					setResult(2, intent);
				}
				closeActivity();
				break;
			default:
				break;
		}
	}


	private void uploadClockInfo(List<ClockInfoItem> list) {
		ClockInfoItemListForUpdate clockInfoItemList = buildUpdateBody(list);
		// The update body is serialized with gson and handed to the presenter as a JSON string.
		String uploadInfo = gson.toJson(clockInfoItemList);
		LogUtils.getInstance().log("uploadCleanClockInfo info = " + uploadInfo);
		presenter.send(uploadInfo);
	}


	private void saveClockInfoLocal(List<ClockInfoItem> list) {
		ClockInfoItemListForUpdate clockInfoItemList = buildUpdateBody(list);
		String uploadInfo = gson.toJson(clockInfoItemList);
		Prefs.saveClockCleanInfo(DeviceHolder.getDevice().iotId, uploadInfo);
	}

	@NonNull
	private ClockInfoItemListForUpdate buildUpdateBody(List<ClockInfoItem> list) {
		// Maps each ClockInfoItem field by field, converting time with formatTimeAdjusted. cnt
		// equals the list size, so an empty list gives cnt 0 and no items, and the name is always
		// "auto-work".
		ClockInfoItemListForUpdate clockInfoItemList = new ClockInfoItemListForUpdate();
		List<ClockInfoItemListForUpdate.ClockInfoItemForUpdate> items = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			ClockInfoItemListForUpdate.ClockInfoItemForUpdate item = new ClockInfoItemListForUpdate.ClockInfoItemForUpdate();
			ClockInfoItem clockInfoItem = list.get(i);
			item.setMode(clockInfoItem.getMode());
			item.setId(clockInfoItem.getId());
			item.setRepeat(clockInfoItem.getRepeat());
			item.setStatus(clockInfoItem.isStatusOn());
			item.setTime(CleanClockUtils.formatTimeAdjusted(clockInfoItem.getTime(), false));
			items.add(item);
		}
		clockInfoItemList.setName("auto-work");
		clockInfoItemList.setCnt(list.size());
		clockInfoItemList.setClockInfoItemList(items);
		return clockInfoItemList;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result intent leaves the current modes unchanged.
		if (data == null) return;
		switch (requestCode) {
			case 0:
				// Request 0 returns the repeat code. The label, the field and clockItem are all
				// updated so the next save uses it.
				repeatMode = data.getStringExtra("clock_repeat_mode");
				mTvCurRepeatMode.setText(CleanClockUtils.describeRepeat(repeatMode));
				clockItem.setRepeat(repeatMode);
				break;
			case 1:
				// Request 1 returns a clean-mode index, defaulting to 0 when the extra is absent.
				cleanMode = data.getIntExtra("clean_mode", 0);
				cleanModeText = CleanClockUtils.cleanModes[cleanMode];
				mTvCurCleanMode.setText(cleanModeText);
				clockItem.setMode(cleanMode);
				break;
		}
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void deviceOnlineEventBus(IntHolder holder) {
		int onlineStatus = holder.getValue();
		Logger.d("deviceOnlineEventBus onlineStatus = " + onlineStatus);
		// 1 enables save and hides the offline popup, and 0 disables save and shows it; any other
		// value changes nothing.
		if (onlineStatus == 1) {
			mTvSaveClock.setEnabled(true);
			dismissOfflinePopup();
		} else if (onlineStatus == 0) {
			mTvSaveClock.setEnabled(false);
			showOfflinePopup();
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending connect, upload and timeout messages are dropped so none of them runs after
		// destruction.
		if (handler != null) {
			handler.removeMessages(12);
			handler.removeMessages(13);
			handler.removeMessages(11);
		}
		presenter.release();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}
}
