/*
 * Lists the product types that can be added and opens Wi-Fi setup for the one tapped. initViews
 * asks the presenter to load products and arms a 3-second timeout message. Handler message 1
 * builds DeviceTypeItem rows from DeviceHolder.getProducts, 2 empties the list, and 3 reports the
 * timeout. Both 1 and 2 cancel the timeout, and refreshAdapter creates the adapter once and
 * updates it after that.
 */
package com.ixrivio.vacuum.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixrivio.vacuum.R;
import com.ixrivio.vacuum.adapter.SelectDeviceTypeAdapter;
import com.ixrivio.vacuum.bean.DeviceTypeItem;
import com.ixrivio.vacuum.util.IntentKeys;
import com.ixrivio.vacuum.util.DeviceHolder;
import com.ixrivio.vacuum.util.StatusBarTinter;
import com.ixrivio.vacuum.qinglian.bean.ProductBean;
import com.ixrivio.vacuum.presenter.ProductPresenter;
import com.ixrivio.vacuum.view.base.BaseActivity;
import com.ixrivio.vacuum.view.base.contract.OnItemClickListener;
import com.ixrivio.vacuum.view.base.contract.CleanView;

import java.util.ArrayList;
import java.util.List;

public class AddProductSelectActivity extends BaseActivity<CleanView, ProductPresenter> implements CleanView {

	@BindView(R.id.rec_select_device)
	RecyclerView mRecSelectDevice;
	@BindView(R.id.title_bar_back)
	TextView titleBarBack;
	@BindView(R.id.refresh_layout_prouduct_list)
	SwipeRefreshLayout mRefreshLayoutDeviceList;
	private SelectDeviceTypeAdapter adapter;
	private List<DeviceTypeItem> deviceTypes = new ArrayList<>();
	private ArrayList<ProductBean> productBeans = new ArrayList<>();
	/**
	 * The most recent created instance, returned by getCurrentActivity.
	 */
	private static Activity instance;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_add_product_select;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarTinter.create(activity)
				.setStatusBarColor2(resources.getColor(R.color.base_color))
				.apply();
		// Each new instance replaces the previous one in the static field.
		instance = this;
	}

	public static Activity getCurrentActivity() {
		return instance;
	}

	@Override
	protected void initViews() {
		setTitleRes(R.string.select_device_type);
		// The rows are filled later, in onMessage, once messages 1 or 2 arrive.
		presenter.loadProducts();
		showLoading();
		mRecSelectDevice.setLayoutManager(new LinearLayoutManager(this));
		mRefreshLayoutDeviceList.setOnRefreshListener(refreshListener);
		mRefreshLayoutDeviceList.setEnabled(false);
		//3秒内未取得产品列表则提示失败
		handler.sendEmptyMessageDelayed(3, 3000L);
	}

	@Override
	public void initPresenter() {
		presenter = new ProductPresenter(this);
	}


	@Override
	public void onMessage(Message msg) {
		super.onMessage(msg);
		switch (msg.what) {
			case 1:
				//产品列表获取成功
				handler.removeMessages(3);
				hideLoading();
				if (mRefreshLayoutDeviceList != null) {
					mRefreshLayoutDeviceList.setRefreshing(false);
				}

				// Rows are rebuilt from scratch, so a repeated success does not duplicate them. A
				// null product list leaves the list empty.
				productBeans = DeviceHolder.getProducts();
				deviceTypes.clear();
				if (productBeans != null) {
					for (int i = 0; i < productBeans.size(); i++) {
						DeviceTypeItem deviceTypeItem = new DeviceTypeItem();
						int productId = productBeans.get(i).productId;
						deviceTypeItem.setProductId(productId);
						deviceTypeItem.setProductName(productBeans.get(i).productName);
						// An id equal to selectedProductIds[1] gets itemBackgrounds[1]; every
						// other id, whether or not it matches index 0, gets itemBackgrounds[0].
						if (productId == DeviceHolder.selectedProductIds[0]) {
							deviceTypeItem.setImgId(DeviceHolder.itemBackgrounds[0]);
						} else if (productId == DeviceHolder.selectedProductIds[1]) {
							deviceTypeItem.setImgId(DeviceHolder.itemBackgrounds[1]);
						} else {
							deviceTypeItem.setImgId(DeviceHolder.itemBackgrounds[0]);
						}
						deviceTypes.add(deviceTypeItem);
					}
				}
				refreshAdapter();
				break;
			case 2:
				//产品列表获取失败
				handler.removeMessages(3);
				// Failure clears the rows so no earlier list stays on screen.
				deviceTypes.clear();
				refreshAdapter();
				if (mRefreshLayoutDeviceList != null) {
					mRefreshLayoutDeviceList.setRefreshing(false);
				}
				hideLoading();
				break;
			case 3:
				//超时
				handler.removeMessages(3);
				hideLoading();
				showErrorToast(resources.getString(R.string.get_cloud_message_error));
				break;
			default:
				break;
		}
	}

	private void refreshAdapter() {
		// The adapter is created and attached on the first result. Later results pass the same
		// deviceTypes list to setDeviceTypes.
		if (adapter == null) {
			adapter = new SelectDeviceTypeAdapter(deviceTypes, new OnItemClickListener() {
				@Override
				public void onItemClick(View view, int position) {
					// position indexes deviceTypes, the list the adapter was given, so the tapped
					// row and the product id line up.
					openWifiConfig(position);
				}

			});
			mRecSelectDevice.setAdapter(adapter);
		} else {
			adapter.setDeviceTypes(deviceTypes);
		}

	}

	private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			presenter.loadProducts();
		}
	};

	private void openWifiConfig(int position) {
		Intent intent = new Intent(this, WifiConfigStepOneActivity.class);
		// Only the product id is passed on to WifiConfigStepOneActivity, under
		// IntentKeys.productId.
		intent.putExtra(IntentKeys.productId, deviceTypes.get(position).getProductId());
		startActivity(intent);
	}

	@OnClick(R.id.title_bar_iv_back)
	public void onViewClicked() {
		closeActivity();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeMessages(1);
		handler.removeMessages(2);
		// removeCallbacksAndMessages(null) clears every pending message, including the 3-second
		// timeout.
		handler.removeCallbacksAndMessages(null);
	}
}
