/*
 * Base for typed cloud API calls: a subclass supplies the endpoint path and the result class, and
 * the request goes out as a POST through a shared queue that init must create first. The response
 * body is decoded with the charset from its headers and turned into a ResultJson. A parse failure
 * becomes a result with errno -10000 rather than a transport error. Delivery then passes through
 * onSuccess or onError, which map each outcome to an ErrorMessage for the callback, report some
 * codes, and log out on -220 or -212.
 */
package com.iot.cloud.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.iot.cloud.sdk.bean.EncryptData;
import com.iot.cloud.sdk.bean.ErrorMessage;
import com.iot.cloud.sdk.bean.Product;
import com.iot.cloud.sdk.bean.User;
import com.iot.cloud.sdk.bean.json.ProductListJson;
import com.iot.cloud.sdk.callback.ICallback;
import com.iot.cloud.sdk.common.Urls;
import com.iot.cloud.sdk.http.AuthFailureError;
import com.iot.cloud.sdk.http.ClientError;
import com.iot.cloud.sdk.http.NetworkError;
import com.iot.cloud.sdk.http.NetworkResponse;
import com.iot.cloud.sdk.http.NoConnectionError;
import com.iot.cloud.sdk.http.RequestQueue;
import com.iot.cloud.sdk.http.Response;
import com.iot.cloud.sdk.http.ServerError;
import com.iot.cloud.sdk.http.TimeoutError;
import com.iot.cloud.sdk.http.VolleyError;
import com.iot.cloud.sdk.http.toolbox.HttpHeaderParser;
import com.iot.cloud.sdk.http.toolbox.JsonRequest;
import com.iot.cloud.sdk.http.toolbox.Volley;
import com.iot.cloud.sdk.json.EasyJSON;
import com.iot.cloud.sdk.json.ResultJson;
import com.iot.cloud.sdk.report.ErrorReport;
import com.iot.cloud.sdk.util.CloudLog;
import com.iot.cloud.sdk.util.CloudPrefs;
import com.iot.cloud.sdk.util.CryptoHelper;
import com.iot.cloud.sdk.util.ErrorReporter;
import com.iot.cloud.sdk.util.NetworkUtils;
import com.iot.cloud.sdk.util.ObjectBase64Codec;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 接口请求基类，具体接口都要继承这个类来实现
 *
 */
public abstract class ApiRequest<T> extends JsonRequest<ResultJson<T>> {

	/**
	 * Guards the clearing of mCallback in cancel. Readers copy the volatile field to a local
	 * first, so a cancel between the null check and the call cannot leave them holding null.
	 */
	private final Object mLock = new Object();
	/**
	 * Read only to get the network type for error reports; it is set through setContext, not by
	 * init.
	 */
	private static Context sContext;
	protected volatile ICallback<T> mCallback;
	/**
	 * Shared by all requests. It stays null until init runs, and request and requestSync throw
	 * IllegalArgumentException before then.
	 */
	private static RequestQueue sRequestQueue;
	private Class<T> mClazz;
	private static ErrorReporter sSdkError;
	public static final int METHOD = Method.POST; // 默认是post请求

	/**
	 * Must run before any request is sent; calling it again replaces the queue used by later
	 * requests.
	 */
	public static void init(Context context) {
		sRequestQueue = Volley.newRequestQueue(context);
	}

	/**
	 * 请求，isSync 为 true 时同步执行，否则异步执行
	 *
	 * @param isSync 是否同步
	 */
	public void request(boolean isSync) {
		if (isSync) {
			requestSync();
		} else {
			request();
		}
	}

	/**
	 * 请求
	 */
	public void request() {
		if (sRequestQueue == null) {
			throw new IllegalArgumentException("you need init SDK first");
		}
		sRequestQueue.add(this);
	}

	/**
	 * 同步请求
	 */
	public void requestSync() {
		if (sRequestQueue == null) {
			throw new IllegalArgumentException("you need init SDK first");
		}
		sRequestQueue.addSync(this);
	}

	/**
	 * 初始化请求，请求url由 getAbsoluatelyUrl() 得到
	 *
	 * @param requestBody 请求体
	 * @param callback 回调
	 */
	public ApiRequest(String requestBody, ICallback<T> callback) {
		// getAbsoluatelyUrl and getClassType are overridable and are called during construction.
		// Subclass overrides therefore run before the subclass's own fields are initialised.
		super(METHOD, requestBody);
		setShouldCache(false); // 默认不设置缓存
		mUrl = getAbsoluatelyUrl();
		mClazz = getClassType();
		mCallback = callback;
		// The traffic-stats tag is derived from mUrl, so the URL has to be assigned before this
		// line.
		mDefaultTrafficStatsTag = findDefaultTrafficStatsTag(mUrl);
		
		setErrorListener( new Response.ErrorListener() {	
			@Override
			public void onErrorResponse(VolleyError error) {
				onError(error);
			}
		});

		setListener(new Response.Listener<ResultJson<T>>() {

			@Override
			public void onResponse(ResultJson<T> response) {
				onSuccess(response);
			}
		});

	}

	/**
	 * 实例化请求对象
	 *
	 * @param requestBody 请求体
	 * @param mUrl 请求url
	 * @param callback 回调
	 */
	public ApiRequest(String requestBody, String mUrl, ICallback<T> callback) {
		super(METHOD, requestBody);
		setShouldCache(false); // 默认不设置缓存
		// The given URL is used as is, without the prefix that getAbsoluatelyUrl would add.
		this.mUrl = mUrl;
		mClazz = getClassType();
		mCallback = callback;
		mDefaultTrafficStatsTag = findDefaultTrafficStatsTag(this.mUrl);
		setErrorListener(new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				onError(error);
			}
		});

		setListener(new Response.Listener<ResultJson<T>>() {

			@Override
			public void onResponse(ResultJson<T> response) {
				onSuccess(response);
			}
		});

	}

	protected String getUrlPrefix() {
		return Urls.getUrlPrefix();
	}

	protected String getAbsoluatelyUrl() {
		// Prefix and path are joined with no separator, so any slash has to come from one of them.
		return getUrlPrefix() + getConfigUrl();
	}

	protected abstract String getConfigUrl();

	protected abstract Class<T> getClassType();

	/**
	 * Errno 100 is the only success code. A missing body or res becomes -1002. Any other errno is
	 * passed on with the server's message, reported, and checked for logout. Only on 100 does the
	 * data part reach the callback.
	 */
	private void onSuccess(ResultJson<T> response) {
		ICallback<T> callback = mCallback;
		if (callback == null) {//判断callback 是否为空
			return;
		}
		if (response == null || response.res == null) {
			ErrorMessage message = ErrorMessage.create(-1002, "sdk error");
			callback.onError(message);
			postError(message);
		} else if (response != null && response.res != null && response.res.errno != 100) {
			ErrorMessage message = ErrorMessage.create(response.res.errno, response.res.errmsg);
			callback.onError(message);
			postError(message);
			handleError(message);
		} else {
			callback.onSuccess(response.data);
		}
	}
	
	private void handleError(ErrorMessage message){
		// Only codes -220 and -212 end the session; other codes leave it alone.
		if(message.getCode() == -220 || message.getCode() == -212){
			IotCloudSDK.logout();
		}
	}

	private void onError(VolleyError error) {
		try {
			error.printStackTrace();
		} catch (Exception e) {
		}
		ICallback<T> callback = mCallback;
		if (callback == null) {
			return;
		}
		// The connection and timeout check comes first, so these cases become -1001 even if they
		// also match a later type. Client, network, server and auth failures become -1003, and
		// anything else becomes -1002 with the exception's own message.
		if (error instanceof NoConnectionError || error instanceof TimeoutError) {
			ErrorMessage message = ErrorMessage.create(-1001, "network connect fail!");
			callback.onError(message);
			postError(message);
		} else if (error instanceof ClientError || error instanceof NetworkError || error instanceof ServerError
				|| error instanceof AuthFailureError) {
			ErrorMessage message = ErrorMessage.create(-1003, "server error");
			callback.onError(message);
			postError(message);
		} else {
			ErrorMessage message = ErrorMessage.create(-1002, error.getMessage());
			callback.onError(message);
			postError(message);
		}
	}

	@Override
	public void cancel() {
		super.cancel();
		// The callback is dropped under the lock, so a response that arrives after cancel finds it
		// null and is ignored.
		synchronized (mLock) {
			mCallback = null;
		}
	}

	@Override
	public byte[] getBody() {
		CloudLog.log("请求地址" + mUrl);
		CloudLog.log("请求体" + getRequestBody());
		return super.getBody();
	}

	@Override
	protected Response<ResultJson<T>> parseNetworkResponse(NetworkResponse response) {
		// 解析并转换数据
		try {
			String jsonString;
			try {
				// Decodes with the charset named in the response headers, falling back to the
				// platform default if that name is unsupported.
				jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			} catch (UnsupportedEncodingException e) {
				jsonString = new String(response.data);
			}
			CloudLog.log("响应体地址" + getUrl());
			CloudLog.log("请求体" + getRequestBody());
			CloudLog.log("响应体" + jsonString);
			return Response.success(json2Object(jsonString), HttpHeaderParser.parseCacheHeaders(response));
		} catch (Exception e) {
			e.printStackTrace();
			ResultJson<T> res = new ResultJson<T>();
			res.res = new ResultJson.Res();
			res.res.errno = -10000;
			res.res.errmsg = "data resolve error";
			return Response.success(res, HttpHeaderParser.parseCacheHeaders(response));
		}
	}

	/**
	 * 得到responsedata
	 */
	public T getResponseData(Response<ResultJson<T>> response) {
		if(response!=null && response.result != null){
			return response.result.data;
		}
		return null;
	}
	
	protected ResultJson<T> json2Object(String jsonString) {
		return EasyJSON.result2Object(jsonString, mClazz);
	}
	
	/**
	 * Acts only on errno 100 with non-empty user data. It saves the user, then fetches the product
	 * list. If that fetch fails, the same response is rewritten to -10000, so the caller sees an
	 * error even though the user was already saved.
	 */
	protected Response<ResultJson<User>> onGetUser(Response<ResultJson<User>> resultJsonResponse){
		if(resultJsonResponse == null)
			return null;
		ResultJson<User> resultJson=resultJsonResponse.result;
		if (resultJson != null && resultJson.res != null
				&& resultJson.res.errno == 100) {
			if(resultJson.data != null && !resultJson.data.isNull()){
				saveUser(resultJson.data);
				if(!getProductList(resultJson.data)){
					resultJsonResponse.result.res.errno=-10000;
					resultJsonResponse.result.res.errmsg="data resolve error";
				}
			}
		}
		return resultJsonResponse;
	}
	protected void onlySaveUser(User user){
		saveUser(user);
	}

	private void postError(ErrorMessage errorMessage) {
		// Nothing is reported without a logged-in user id and token. Codes -1 and -2 are reported
		// as 480, and -100 to -102 and -203, -212, -220 and -230 keep their own code. Other codes,
		// such as -1001, reach only the test listener.
		if (IotCloudSDK.getUserId() == 0 || TextUtils.isEmpty(IotCloudSDK.getUserToken())) {
			return;
		}
		if (IotCloudSDK.sListener != null) {
			IotCloudSDK.sListener.onTestErrorMessage(errorMessage);
		}
		switch (errorMessage.getCode()) {
		case -1:
		case -2:
			// 这两种错误统一以 480 上报
			ErrorReport error = new ErrorReport(IotCloudSDK.getUserId(), IotCloudSDK.getUserToken(),
					getUrl().replace(Urls.getDynamicBaseUrl(), ""), 480, NetworkUtils
							.getNetworkType(sContext));
			if(error.operation.contains("/app/update")){
				error.operation = "app更新";
			}
			sSdkError.report(error);
			break;
		case -100:
		case -101:
		case -102:
			error = new ErrorReport(IotCloudSDK.getUserId(), IotCloudSDK.getUserToken(), getUrl().replace(
					Urls.getDynamicBaseUrl(), ""), errorMessage.getCode(), NetworkUtils.getNetworkType(sContext));
			if(error.operation.contains("/app/update")){
				error.operation = "app更新";
			}
			sSdkError.report(error);
			break;
		case -203:
		case -212:
		case -220:
		case -230:
			error = new ErrorReport(IotCloudSDK.getUserId(), IotCloudSDK.getUserToken(), getUrl().replace(
					Urls.getDynamicBaseUrl(), ""), errorMessage.getCode(), NetworkUtils.getNetworkType(sContext));
			if(error.operation.contains("/app/update")){
				error.operation = "app更新";
			}
			sSdkError.report(error);
			break;
		}

	}

	private boolean getProductList(User user) {
		// The callback writes into a one-element array because anonymous classes can only capture
		// effectively final locals. The result is read right after the call returns, so a callback
		// that has not run yet, or any exception, yields false.
		final boolean[] isSuccess = { false };
		try {
			IotCloudSDK.getSyncDeviceManager().getProductList(new ICallback<List<Product>>() {
				@Override
				public void onSuccess(List<Product> t) {
					isSuccess[0] = true;
				}

				@Override
				public void onError(ErrorMessage msg) {
					isSuccess[0] = false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess[0];
	}
	
	/**
	 * Null or empty lists are ignored, leaving the earlier stored list in place. Otherwise the
	 * list and its ids go to IotCloudSDK in memory, then the serialized list is encrypted under
	 * the key "product" and stored. Failures are printed and swallowed, so memory can be updated
	 * while storage is not.
	 */
	protected synchronized void saveProductList(ProductListJson json) {
		if (json == null || json.productList == null || json.productList.size() <= 0) {
			return;
		}
		try {
			ArrayList<Integer> productIdList = new ArrayList<Integer>();
			for (Product product : json.productList) {
				productIdList.add(product.productId);
			}
			setProductList(json.productList, productIdList);
			EncryptData encryptData = CryptoHelper.getInstance(IotCloudSDK.getContext()).encrypt(
					"product", ObjectBase64Codec.serialize(json.productList));
			CloudPrefs.saveObject(IotCloudSDK.getContext(), "product", encryptData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the user in memory first, then stores it encrypted under the key "user". Any failure is
	 * printed and swallowed, so the in-memory user can differ from the stored one.
	 */
	private void saveUser(User user) {
		try {
			setUser(user);
			EncryptData encryptData = CryptoHelper.getInstance(IotCloudSDK.getContext()).encrypt(
					"user", ObjectBase64Codec.serialize(user));
			CloudPrefs.saveObject(IotCloudSDK.getContext(), "user", encryptData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void setUser(User user){
		IotCloudSDK.setUser(user);
	}
	
	protected void setProductList(ArrayList<Product> productList,ArrayList<Integer> productIdList){
		IotCloudSDK.setProductIdList(productIdList);
		IotCloudSDK.setProductList(productList);
	}

	static void setContext(Context context) {
		ApiRequest.sContext = context;
	}

	static void setSdkError(ErrorReporter errorReporter) {
		ApiRequest.sSdkError = errorReporter;
	}

}
