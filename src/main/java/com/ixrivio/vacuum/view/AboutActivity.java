/*
 * Shows the app's about screen: a version label, a website link, optional agreement and privacy
 * links, and a two-row list whose first row checks for an app upgrade and whose second clears
 * logs. The upgrade path runs checkAppUpgrade, then VersionChecker's callback, then
 * handleVersionInfo and checkLocalApkState. It ends in either an install prompt or a download
 * prompt, and downloadApk then feeds progress into updateDownloadProgress and checks the file's
 * MD5 before installing. The static flags isDownloadCancelled and isDownloadDismissed are shared
 * by the row click, the progress dialog's listeners and the download callback, and initViews
 * resets them. Handler message 1 serves as a five-second timeout for the loading indicator.
 */
package com.ixrivio.vacuum.view;

import okhttp3.Call;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrivio.vacuum.App;
import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.adapter.AboutSettingAdapter;
import com.ixrivio.vacuum.bean.AppType;
import com.ixrivio.vacuum.bean.SettingItem;
import com.ixrivio.vacuum.bean.VersionControlBean;
import com.ixrivio.vacuum.network.HttpUtil;
import com.ixrivio.vacuum.network.ResponseCallback;
import com.ixrivio.vacuum.network.VersionChecker;
import com.ixrivio.vacuum.presenter.DevicePresenter;
import com.ixrivio.vacuum.qinglian.AppConfig;
import com.ixrivio.vacuum.util.DividerFactory;
import com.ixrivio.vacuum.util.FileUtils;
import com.ixrivio.vacuum.util.LogUtils;
import com.ixrivio.vacuum.util.Md5Utils;
import com.ixrivio.vacuum.util.NetworkUtils;
import com.ixrivio.vacuum.util.PackageUtils;
import com.ixrivio.vacuum.util.PermissionUtils;
import com.ixrivio.vacuum.util.Prefs;
import com.ixrivio.vacuum.util.StoragePaths;
import com.ixrivio.vacuum.view.base.BaseMainAcitivity;
import com.ixrivio.vacuum.view.base.contract.MainView;
import com.ixrivio.vacuum.view.base.contract.OnItemClickListener;
import com.ixrivio.vacuum.dialog.CustomDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 关于我们
 * 
 */
public class AboutActivity extends BaseMainAcitivity<MainView, DevicePresenter> implements MainView {

	/**
	 * These view fields are assigned by AboutActivity_ViewBinding and set back to null when it
	 * unbinds.
	 */
	@BindView(R.id.title_bar_back)
	TextView mTitleBarBack;
	@BindView(R.id.tv_app_version)
	TextView mTvAppVersion;
	@BindView(R.id.tv_website)
	TextView mTvWebSite;
	@BindView(R.id.tv_about_provicy)
	TextView mTvProvicy;
	@BindView(R.id.rec_about)
	RecyclerView mRecSettings;

	/**
	 * Static, so the value is shared by every instance and outlives the activity; when true, the
	 * next progress callback cancels the download call.
	 */
	private static boolean isDownloadCancelled = false;
	/**
	 * Set true when the progress dialog is dismissed or key code 4 is pressed in it; while true,
	 * progress stops redrawing the dialog, and the next tap on the upgrade row only clears the
	 * flag instead of starting a check.
	 */
	private static boolean isDownloadDismissed = false;
	/**
	 * Reused for whichever prompt is current (clear cache, new version, upgrade, download failure,
	 * no upgrade); each show method dismisses the previous one before replacing it.
	 */
	private CustomDialog alertDialog;
	/**
	 * Progress dialog, built by updateDownloadProgress on the first progress callback that finds
	 * no dialog showing, and closed by dismissLoadingPopup.
	 */
	private CustomDialog downloadDialog;
	private ProgressBar downloadProgressBar;
	/**
	 * Slides along the progress bar by having its left margin changed in updateDownloadProgress.
	 */
	private ImageView downloadLogo;
	private AboutSettingAdapter settingAdapter;
	/**
	 * Entry for this app type from the last version response; getUpdateInfoText reads it, and the
	 * download callback uses it to check the MD5.
	 */
	private VersionControlBean.VersionContrlBean versionControl;

	/**
	 * Replaced in initViews by the string-array names; their order must match the positions
	 * handled in onSettingItemClick (0 upgrade, 1 clear cache).
	 */
	private List<String> settingNames = new ArrayList<>();
	private List<SettingItem> settingItems = new ArrayList<>();
	private String[] settingNameArray;

	/**
	 * Recolours the website link text and turns off its underline; applied over the whole text in
	 * setupWebSiteLink.
	 */
	public class NoUnderlineSpan extends UnderlineSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(resources.getColor(R.color.setting_right_color));
			ds.setUnderlineText(false);
		}
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews() {
		setTitleText(resources.getString(R.string.about_app));
		showAppVersion();
		setupWebSiteLink();
		// buildSettingItems reads indexes 0 and 1, so this array needs at least two entries.
		settingNameArray = getResources().getStringArray(R.array.about_setting_items);
		settingNames = Arrays.asList(settingNameArray);
		settingItems = buildSettingItems(settingNames);
		settingAdapter = new AboutSettingAdapter(settingItems, new OnItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				onSettingItemClick(position);
			}
		});
		mRecSettings.setLayoutManager(new LinearLayoutManager(this));
		mRecSettings.addItemDecoration(DividerFactory.createDivider(this));
		mRecSettings.setAdapter(settingAdapter);
		// The static flags may still hold values from an earlier instance, so they start from
		// false here.
		isDownloadCancelled = false;
		isDownloadDismissed = false;
		// With privacy links disabled, the text view is hidden rather than left showing its layout
		// text.
		if (AppConfig.enablePrivacyLinks) {
			setupAgreementLinks();
		} else {
			mTvProvicy.setVisibility(View.GONE);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_about;
	}

	/**
	 * For example, version name 1.2.0 and code 15 give 1.2.0_15 with the suffix and 1.2.0 without,
	 * inserted into the app_version format string.
	 */
	private void showAppVersion() {
		int versionCode = PackageUtils.getVersionCode(this);
		String versionName = PackageUtils.getVersionName(this);
		String appVersionFormat = resources.getString(R.string.app_version);
		if (AppConfig.showVersionSuffix) {
			mTvAppVersion.setText(String.format(appVersionFormat, versionName+"_"+versionCode));
		} else {
			mTvAppVersion.setText(String.format(appVersionFormat, versionName));
		}
	}

	@Override
	public void initPresenter() {
		this.presenter = new DevicePresenter(this);
	}

	@OnClick({R.id.title_bar_iv_back})
	public void onViewClicked(View view) {
		switch (view.getId()) {
		case R.id.title_bar_iv_back:
			closeActivity();
			break;
		}
	}

	/**
	 * Row 0 shows the local version in the same name_code form as getLocalVersion; row 1 has no
	 * value.
	 */
	private List<SettingItem> buildSettingItems(List<String> settingNames) {
		List<SettingItem> settings = new ArrayList<>();
		SettingItem item;
		item = new SettingItem();
		item.setDisplayArrow(true);
		item.setName(settingNames.get(0));
		item.setValue(getLocalVersion());
		settings.add(item);
		item = new SettingItem();
		item.setDisplayArrow(true);
		item.setName(settingNames.get(1));
		settings.add(item);
		return settings;
	}

	/**
	 * The upgrade row needs storage permission first; the request uses code 2, which
	 * onRequestPermissionsResult answers by starting the check. If the progress dialog was
	 * dismissed earlier, this tap only clears that flag, so a second tap is needed to check again.
	 */
	private void onSettingItemClick(int position) {
		switch (position) {
		case 0:
			if (!PermissionUtils.hasStoragePermission(activity)) {
				PermissionUtils.requestStoragePermission(activity, 2);
			} else {
				isDownloadCancelled = false;
				if (!isDownloadDismissed) {
					checkAppUpgrade();
				} else {
					isDownloadDismissed = false;
				}
			}
			break;
		case 1:
			showClearCacheDialog();
			break;
		}
	}

	/**
	 * Message 1 is the timeout posted by checkAppUpgrade; it hides the loading indicator when the
	 * server has not answered in time.
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			hideLoading();
			break;
		}
	}

	/**
	 * Confirm deletes log files through FileUtils.clearLogs and shows a toast; cancel only closes
	 * the dialog.
	 */
	private void showClearCacheDialog() {
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
		alertDialog = new CustomDialog(this);
		alertDialog.setMessage(R.string.confirm_clear_cache);
		alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				FileUtils.clearLogs();
				showToast(resources.getString(R.string.clear_cache_complete));
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}

	/**
	 * Closes the download progress dialog; dismissing it fires its dismiss listener, which sets
	 * isDownloadDismissed to true.
	 */
	@Override
	public void dismissLoadingPopup() {
		if (downloadDialog != null && downloadDialog.isShowing()) {
			downloadDialog.dismiss();
		}
	}

	private void dismissAlertDialog() {
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
	}

	/**
	 * While the dialog is showing, the logo margin is (barWidth - logoWidth) * progress / 100: a
	 * 600 px bar, a 40 px logo and 50 percent give 280. With no dialog showing, this call only
	 * builds and shows it, dropping this progress value until the next callback.
	 */
	private void updateDownloadProgress(float progress) {
		if (downloadDialog != null && downloadDialog.isShowing()) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) downloadLogo.getLayoutParams();
			lp.leftMargin = (int) ((downloadProgressBar.getWidth() - downloadLogo.getWidth()) * progress / 100);
			downloadLogo.setLayoutParams(lp);
			downloadProgressBar.setProgress((int) progress);
		} else {
			dismissLoadingPopup();
			isDownloadCancelled = false;
			isDownloadDismissed = false;
			downloadDialog = new CustomDialog(this);
			View dialogView = App.getLayoutInflater().inflate(R.layout.view_app_download_progress, null);
			downloadProgressBar = dialogView.findViewById(R.id.pro_app_download);
			downloadLogo = dialogView.findViewById(R.id.iv_app_downloading_logo);
			downloadDialog.setContentView(dialogView);
			downloadDialog.setCanceledOnTouchOutside(false);
			downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					isDownloadDismissed = true;
				}
			});
			downloadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Key code 4 marks the download as dismissed; returning false leaves the key
					// to the dialog's normal handling.
					if (keyCode == 4) {
						isDownloadDismissed = true;
					}
					return false;
				}
			});
			downloadDialog.show();
		}
	}

	/**
	 * Used when a matching APK is already on disk, so the positive button installs it without
	 * downloading.
	 */
	private void showNewVersionDialog(String version, String detail) {
		dismissAlertDialog();
		alertDialog = new CustomDialog(this);
		alertDialog.setTitleVisibility(View.VISIBLE);
		alertDialog.setTitleText(resources.getString(R.string.app_new_version) + "(" + version + ")");
		String message = detail + "\n\n" + resources.getString(R.string.confirm_app_install);
		alertDialog.showDefaultColorMessage(message, 3);
		alertDialog.setMessageTextSize(14);
		alertDialog.setPositiveButton(R.string.go_to_device_update, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
					PackageUtils.installApk(activity);
					alertDialog.dismiss();
			}
		});
		alertDialog.setNegativeButton(R.string.later_update, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}

	private void showNetError() {
		showErrorToast(resources.getString(R.string.net_error));
	}

	private void showUpgradeFailure() {
		showErrorToast(resources.getString(R.string.check_app_upgrade_failure));
	}

	/**
	 * OK restarts the whole check from the server, not just the download.
	 */
	private void showDownloadFailureDialog() {
		dismissAlertDialog();
		alertDialog = new CustomDialog(this);
		alertDialog.setMessage(R.string.upgrade_file_failure);
		alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				checkAppUpgrade();
				alertDialog.dismiss();
			}
		});
		alertDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}

	private void checkAppUpgrade() {
		if (!NetworkUtils.isNetworkConnected(activity)) {
			showNetError();
		} else {
			// The loading indicator cannot be cancelled by the user, so the delayed message 1 is
			// the only way out besides the two callbacks.
			showLoadingNotCancelable();
			// hide the loading indicator if no answer arrives within 5 seconds
			handler.sendEmptyMessageDelayed(1, 5000L);
			VersionChecker.requestUpdateInfo(new ResponseCallback.StringCallback() {
				@Override
				public void onFailure(Call call, Exception e) {
					LogUtils.getInstance().log("okHttpDownloadFile getUpdateInfo onFailure "+e.getMessage());
					// Removes the pending timeout so it cannot fire after the result has been
					// handled.
					handler.removeMessages(1);
					hideLoading();
					showUpgradeFailure();
				}

				@Override
				public void onSuccess(String response) {
					LogUtils.getInstance().log("okHttpDownloadFile getUpdateInfo onResponse =  " + response);
					handler.removeMessages(1);
					hideLoading();
					// An empty body counts as a failed check.
					if (!TextUtils.isEmpty(response)) {
						VersionControlBean controlBean = PackageUtils.parseVersionControl(response);
						handleVersionInfo(controlBean);
					} else {
						showUpgradeFailure();
					}
				}
			});
		}
	}

	/**
	 * Scans the list for entries whose app_type equals AppType.xiaotao, ignoring case, and
	 * compares each one with the local name_code string. If the server version is newer,
	 * checkLocalApkState chooses a download prompt or an install prompt, and for APP_DO_NOTHING no
	 * prompt appears. An equal or older version shows the no-upgrade dialog, and a null bean shows
	 * nothing.
	 */
	private void handleVersionInfo(VersionControlBean controlBean) {
		int state;
		String url;
		if (controlBean != null) {
			List<VersionControlBean.VersionContrlBean> versionInfoList = controlBean.getVersion_contrl();
			for (int i = 0; i < versionInfoList.size(); i++) {
				VersionControlBean.VersionContrlBean versionInfo = versionInfoList.get(i);
				if (versionInfo.getApp_type().equalsIgnoreCase(AppType.xiaotao)) {
					versionControl = versionInfo;
					String newVersionCode = versionInfo.getNew_version();
					String localVersionCode = getLocalVersion();
					if (PackageUtils.compareVersions(newVersionCode, localVersionCode) > 0) {
						// For a new_version of 1.3.0_20 the second split piece is 20, which is
						// passed on as the version code.
						state = checkLocalApkState(newVersionCode.split("_")[1], versionInfo.getUpdate_url_md5());
						if (state == AppType.APP_DOWNLOAD) {
							url = versionInfo.getUpdate_url();
							LogUtils.getInstance().log("okHttpDownloadFile download url=" + url);
							showUpgradeDialog(newVersionCode, url, getUpdateInfoText());
						} else if (state == AppType.APP_INSATLL) {
							showNewVersionDialog(newVersionCode, getUpdateInfoText());
						}
					} else if (PackageUtils.compareVersions(newVersionCode, localVersionCode) == 0) {
						showNoUpgradeDialog();
					} else {
						showNoUpgradeDialog();
					}
				}

			}
		}
	}

	/**
	 * Builds a string such as 1.2.0_15, the form compared against the server's new_version.
	 */
	@NonNull
	private String getLocalVersion() {
		return PackageUtils.getVersionName(activity) + "_" + PackageUtils.getVersionCode(activity);
	}

	/**
	 * Language 0 picks cn, 2 picks de and any other value en; an empty or null text becomes an
	 * empty string.
	 */
	private String getUpdateInfoText() {
		if (versionControl == null) {
			return "";
		}
		String info;
		if(Prefs.getLanguage()==0){
			info= versionControl.getUpdate_info().getCn();
		} else if (Prefs.getLanguage()==2) {
			info= versionControl.getUpdate_info().getDe();
		} else {
			info= versionControl.getUpdate_info().getEn();
		}
		if (TextUtils.isEmpty(info)) {
			return "";
		}
		return info;
	}

	private void showNoUpgradeDialog() {
		dismissAlertDialog();
		alertDialog = new CustomDialog(this);
		alertDialog.showDefaultMessage(resources.getString(R.string.app_no_need_upgrade));
		alertDialog.setMessageTextSize(14);
		alertDialog.setNegativeVisibility(View.GONE);
		alertDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}

	/**
	 * The positive button starts downloading from the server's update_url.
	 */
	private void showUpgradeDialog(String version, String url, String upgradeInfo) {

		dismissAlertDialog();
		alertDialog = new CustomDialog(this);
		String checkMessageTips = resources.getString(R.string.check_app_new_version);
		String message = String.format(checkMessageTips, "(" + version + ")") + "\n\n" + upgradeInfo;
		alertDialog.showDefaultColorMessage(message, 3);
		alertDialog.setMessageTextSize(14);
		alertDialog.setPositiveButton(R.string.go_to_device_update, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
					downloadApk(url);
					alertDialog.dismiss();
				
			}
		});
		alertDialog.setNegativeButton(R.string.later_update, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}

	/**
	 * Decides using the file at StoragePaths.apkPath. If there is no file, or its version code
	 * reads as 0, the result is download, and an MD5 equal to the server's gives install.
	 * Otherwise the result is download unless the file's code is higher: target 20 against file 18
	 * gives download, and against file 25 gives do nothing.
	 */
	private int checkLocalApkState(String newVersionCode, String fileMd5) {
		String path = StoragePaths.apkPath;
		File apkFile = new File(path);
		if (!apkFile.exists()) {
			return AppType.APP_DOWNLOAD;
		}
		String localMd5= Md5Utils.md5(apkFile);
		LogUtils.getInstance().log("okHttpDownloadFile checkLocalApp newVersionCode ="+newVersionCode +" fileMd5 = "+fileMd5+" localMd5 = "+localMd5);
		if (localMd5.equalsIgnoreCase(fileMd5)) {
			return AppType.APP_INSATLL;
		}
		long apkVersionCode = PackageUtils.getApkVersionCode(activity, path);
		if (apkVersionCode == 0) {
			return AppType.APP_DOWNLOAD;
		}
		int comparison = PackageUtils.compareVersions(newVersionCode, apkVersionCode + "");
		if (comparison >= 0) {
			return AppType.APP_DOWNLOAD;
		} else {
			return AppType.APP_DO_NOTHING;
		}
	}

	/**
	 * Saves into the log folder under the external storage root, using the file name taken from
	 * apkPath.
	 */
	private void downloadApk(String apkUrl) {
		LogUtils.getInstance().log("okHttpDownloadFile downloadApk apkUrl=" + apkUrl);
		HttpUtil.download(apkUrl, new ResponseCallback.FileCallback(StoragePaths.getExternalStorageRoot() + StoragePaths.logFolder,
				new File(StoragePaths.apkPath).getName()) {
			@Override
			public void onProgress(Call call, float progress, long total) {
				super.onProgress(call, progress, total);
				LogUtils.getInstance().log("okHttpDownloadFile onProgress progress=" + progress + " total=" + total);
				// At 100 the progress dialog closes, and the APK installs only if its MD5 matches
				// update_url_md5. A mismatch or a missing file offers a retry, and a null
				// versionControl does nothing further.
				if (isDownloadCancelled) {
					call.cancel();
				} else if (progress == 100) {
					dismissLoadingPopup();
					if (versionControl != null) {
						String path = StoragePaths.apkPath;
						File apkFile = new File(path);
						if (apkFile.exists()) {
							LogUtils.getInstance().log("okHttpDownloadFile checkLocalApp getUpdate_url_md5 ="
									+ versionControl.getUpdate_url_md5() + " localMd5 = " + Md5Utils.md5(apkFile));
							if (versionControl.getUpdate_url_md5().equalsIgnoreCase(Md5Utils.md5(apkFile))) {
								PackageUtils.installApk(activity);
							}else{
								showDownloadFailureDialog();
							}
						}else{
							showDownloadFailureDialog();
						}
					}
				} else {
					// Once the user has dismissed the dialog, the download goes on without the
					// dialog being recreated.
					if (!isDownloadDismissed) {
						updateDownloadProgress(progress);
					}
				}
			}

			@Override
			public void onFailure(Call call, Exception e) {
				LogUtils.getInstance().log("okHttpDownloadFile onFailure message=" + e.getMessage());
				showDownloadFailureDialog();
			}

			@Override
			public void onSuccess(File response) {
				// A null file after a cancel only closes the progress dialog; without a cancel it
				// is reported as a failure.
				if (response != null) {
					LogUtils.getInstance().log("okHttpDownloadFile onResponse getAbsolutePath=" + response.getAbsolutePath());
				} else {
					LogUtils.getInstance().log("okHttpDownloadFile onResponse File response= null + isDownloadCancel = " + isDownloadCancelled);
					if (!isDownloadCancelled) {
						showDownloadFailureDialog();
					} else {
						dismissLoadingPopup();
					}
				}

			}
		});
	}

	/**
	 * Makes each of two strings a tappable segment, with a ClickableSpan for taps and a
	 * ForegroundColorSpan for colour, then joins them in mTvProvicy.
	 */
	private void setupAgreementLinks() {
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(resources.getString(R.string.user_agreement));
		spannableStringBuilder.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				try {
					openUserAgreement();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(resources.getColor(R.color.edit_hint_color));
			}
		}, 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableStringBuilder.setSpan(new ForegroundColorSpan(resources.getColor(R.color.base_green_color)), 0,
				spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		SpannableStringBuilder spannableStringBuilder2 = new SpannableStringBuilder(resources.getString(R.string.provicy_clause));
		spannableStringBuilder2.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				try {
					openPrivacyPolicy();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(resources.getColor(R.color.edit_hint_color));
			}

		}, 0, spannableStringBuilder2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableStringBuilder2.setSpan(new ForegroundColorSpan(resources.getColor(R.color.base_green_color)), 0,
				spannableStringBuilder2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		mTvProvicy.setText(spannableStringBuilder);
		mTvProvicy.append(" \u3000");
		mTvProvicy.append(spannableStringBuilder2);
		// Without LinkMovementMethod, taps on the ClickableSpans would not reach their onClick.
		mTvProvicy.setMovementMethod(LinkMovementMethod.getInstance());
		// Long clicks are consumed, so the text view's default long-press handling never runs.
		mTvProvicy.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
	}

	/**
	 * The span is applied only when the layout text is already Spannable; otherwise the text is
	 * left unchanged.
	 */
	private void setupWebSiteLink() {
		NoUnderlineSpan noUnderlineSpan = new NoUnderlineSpan();
		if (mTvWebSite.getText() instanceof Spannable) {
			Spannable s = (Spannable) mTvWebSite.getText();
			s.setSpan(noUnderlineSpan, 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * Request code 2 comes from onSettingItemClick; an empty result array throws on
	 * grantResults[0], and the catch below handles it.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case 2:
			try {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					checkAppUpgrade();
				} else {
					showUpgradeFailure();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Replaces the default exit transition with a slide out to the right.
	 */
	@Override
	public void closeActivity() {
		super.closeActivity();
		overridePendingTransition(0, R.anim.out_to_right);
	}

	/**
	 * Runs closeActivity after the default back handling so that the exit animation is applied.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closeActivity();
	}

	/**
	 * Drops any pending timeout so it is not delivered after the activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.removeMessages(1);
		}
	}

}
