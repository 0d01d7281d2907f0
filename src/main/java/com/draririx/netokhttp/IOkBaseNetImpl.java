/*
 * Builds OkHttp requests from IOkNetPack objects and delivers parsed results to an IOkCallBack on
 * the main thread. requestNetworkData picks a builder from the pack's method code. POST, PUT and
 * DELETE first pass the shared IOkNetCheck duplicate check, then send either a form body
 * (ArrayMap) or a raw string body. Every call is enqueued on the client held by IOkCheckImpl, with
 * the pack as the request tag. OkNetCallBack reads that tag back, releases the pack's id, runs the
 * installed IOkSyncUnpack on the body and posts an OkNetResponse to mUiHandler, which hands it to
 * mNetCallBack and then to the IOkCallBack; setmSyncUnpack must be called first or successful
 * responses are never delivered.
 */
package com.draririx.netokhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.view.Gravity;
import android.widget.Toast;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class IOkBaseNetImpl implements IOkBaseNet {

	protected final String TAG = getClass().getSimpleName();
	/**
	 * Toasted when responseNetResultUI gets a null response, or a response with a null result
	 * whose pack does not report isNetException.
	 */
	private static final String RESULT_ERROR = "网络繁忙,请稍后重试！";
	/**
	 * While this is null, syncNetPerformUnpack returns null, so onResponse posts nothing and the
	 * caller never hears about a successful HTTP answer.
	 */
	private IOkSyncUnpack mSyncUnpack = null;
	/**
	 * Static, so it is shared by all instances; each constructor sets it again from
	 * IOkCheckImpl.getInstance, and onClear sets it to null.
	 */
	private static IOkNetCheck mNetCheck;
	protected Context mContext = null;
	private IOkCallBack mCallBack = null;
	private Handler mUiHandler = null;
	
	/**
	 * Keeps only the application context, so the instance does not hold on to an Activity. The
	 * handler is bound to the main looper of the given context, which moves results from OkHttp
	 * worker threads onto the UI thread.
	 */
	public IOkBaseNetImpl(Context mContext,IOkCallBack callBack) {
		this.mCallBack = callBack;
		this.mContext = mContext.getApplicationContext();
		mNetCheck = IOkCheckImpl.getInstance();
		mUiHandler = new Handler(mContext.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// msg.obj is an OkNetResponse here because mUiHandler is private and only
				// OkNetCallBack posts to it.
				mNetCallBack.responseNetResultUI((OkNetResponse) msg.obj);
			}
		};
	}
	@Override
	public void setmSyncUnpack(IOkSyncUnpack mSyncUnpack) {
		this.mSyncUnpack  = mSyncUnpack;
	}

	// 同步协议解析 并构造 回复对象
	public IOkNetCallBack mNetCallBack = new IOkNetCallBack() {

		@Override
		public Object syncNetPerformUnpack(String content, Object requestPack) {
			if(mSyncUnpack == null){
				return null;
			}
			return mSyncUnpack.syncNetPerformUnpack(content, requestPack);
		}

		@Override
		public void responseNetResultUI(OkNetResponse response) {
			// A null result only comes from onFailure. The error toast is skipped when the pack
			// reports isNetException, but responseResultUI still runs in both branches.
			if (response != null) {
				String responseResult = response.getResponseResult();
				if (responseResult != null) {
					responseResultUI(response);
				} else {
					// The parser object is the request pack that was used as the call's tag, so
					// this cast holds for every response built in this class.
					IOkNetPack parserObject = (IOkNetPack) response.getmParserObject();
					if (!parserObject.isNetException()) {
						showToast(RESULT_ERROR);
					}
					responseResultUI(response);
				}
			} else {
				showToast(RESULT_ERROR);
			}
		}
	};

	// 具体实现类进行ui回调
	public void responseResultUI(OkNetResponse response) {
		// Passes along the id that the network callback copied from the pack's getRequestId.
		mCallBack.responseResultUI(response, response.mRequestId);
	}

	// 发起网络请求
	@Override
	public void requestNetworkData(IOkNetPack mRequestPack, String urlCode) {
		// Codes come from Method. Any other value sends nothing and produces no callback at all.
		int method = mRequestPack.getMethod();
		if (method == Method.POST) {
			requestPostObject(mRequestPack, urlCode);
		} else if (method == Method.GET) {
			requestGetNet(mRequestPack, urlCode);
		} else if (method == Method.PUT) {
			requestPutObject(mRequestPack, urlCode);
		} else if (method == Method.DELETE) {
			requestDeleteObject(mRequestPack, urlCode);
		}
	}

	private void requestPostObject(IOkNetPack mRequestPack, String urlCode) {
		// Nothing is sent for a null pack, a refused duplicate, a null URL or one of five
		// characters or fewer; in none of these cases does the caller get a callback.
		if (mRequestPack != null && mNetCheck.rquestCheckSendpack(mRequestPack) && urlCode != null && urlCode.length() > 5) {
			Object data = mRequestPack.getRequestPack();
			if (data != null) {
				// The body type picks the encoding: an ArrayMap becomes form fields and a String
				// becomes a raw body with the pack's content type. Any other type is dropped
				// without a callback.
				if (data instanceof ArrayMap) {
					@SuppressWarnings("unchecked")
					ArrayMap<String, String> dataMap = (ArrayMap<String, String>) data;
					requestFormPair(mRequestPack, dataMap, urlCode);
				} else if (data instanceof String) {
					String dataStr = (String) data;
					requestString(mRequestPack, dataStr, urlCode);
				}
			}
		}
	}

	/** 请求网络数据  get */
	private void requestGetNet(IOkNetPack mRequestPack, String urlCode) {
		NetLog.logI("-- okhttp request --url = " + urlCode);
		// GET uses neither the pack null check nor the duplicate check, and it sets no cache
		// control; only headers and the URL are applied.
		if (urlCode != null && urlCode.length() > 5) {
			Request.Builder builder = new Request.Builder();
			ArrayMap<String, String> headParams = mRequestPack.getHttpHeadParams();
			if (headParams != null) {
				for(int i = 0; i < headParams.size(); ++i){
					builder.addHeader(headParams.keyAt(i), headParams.valueAt(i));
				}
			}
			// The pack is stored as the tag so both OkNetCallBack methods can recover it and its
			// request id.
			Request request = builder.url(urlCode).tag(mRequestPack).build();
			IOkCheckImpl.mOkHttpClient.newCall(request).enqueue(OkNetCallBack);
		}
	}

	/** 请求网络数据  put */
	private void requestPutObject(IOkNetPack mRequestPack, String urlCode) {
		// Same guard and body dispatch as requestPostObject, but it ends in the PUT builders.
		if (mRequestPack != null && mNetCheck.rquestCheckSendpack(mRequestPack) && urlCode != null && urlCode.length() > 5) {
			Object data = mRequestPack.getRequestPack();
			if (data != null) {
				if (data instanceof ArrayMap) {
					@SuppressWarnings("unchecked")
					ArrayMap<String, String> dataMap = (ArrayMap<String, String>) data;
					requestPutFormPair(mRequestPack, dataMap, urlCode);
				} else if (data instanceof String) {
					String dataStr = (String) data;
					requestPutString(mRequestPack, dataStr, urlCode);
				}
			}
		}
	}

	/** 请求网络数据  delete */
	private void requestDeleteObject(IOkNetPack mRequestPack, String urlCode) {
		// Same guard and body dispatch as requestPostObject, but it ends in the DELETE builders.
		if (mRequestPack != null && mNetCheck.rquestCheckSendpack(mRequestPack) && urlCode != null && urlCode.length() > 5) {
			Object data = mRequestPack.getRequestPack();
			if (data != null) {
				if (data instanceof ArrayMap) {
					@SuppressWarnings("unchecked")
					ArrayMap<String, String> dataMap = (ArrayMap<String, String>) data;
					requestDeleteFormPair(mRequestPack, dataMap, urlCode);
				} else if (data instanceof String) {
					String dataStr = (String) data;
					requestDeleteString(mRequestPack, dataStr, urlCode);
				}
			}
		}
	}

	// 发起键值对请求
	private void requestFormPair(IOkNetPack mRequestPack, ArrayMap<String, String> dataParams, String urlCode) {
		NetLog.logI("-- okhttp request --url = " + urlCode);
		FormBody.Builder map = new FormBody.Builder();
		Request.Builder builder = new Request.Builder();
		ArrayMap<String, String> headParams = mRequestPack.getHttpHeadParams();
		if (headParams != null) {
			for(int i = 0; i < headParams.size(); ++i){
				builder.addHeader(headParams.keyAt(i), headParams.valueAt(i));
			}
		}
		Request request;
		int length = dataParams.size();
		// Each entry is added in the map's index order; FormBody encodes the names and values,
		// while the log line shows them raw.
		for (int i = 0; i < length; i++) {
			map.add(dataParams.keyAt(i), dataParams.valueAt(i));
			NetLog.logI("-- okhttp request --params = " + dataParams.keyAt(i) + " = " + dataParams.valueAt(i));
		}
		//设置无缓存请求
		CacheControl noCache = new CacheControl.Builder().noCache().build();
		// The shared client is built without a Cache, so both directives only go out as request
		// headers. isCacheNetData selects max-age=10 ms, which accepts an answer at most 10 ms
		// old; otherwise no-cache asks for revalidation.
		if (mRequestPack.isCacheNetData()) {
			//设置超时缓存   10ms为缓存时间 如果缓存里有数据并且超出设定10ms时间  那么请求网络数据
			CacheControl cacheTime = new CacheControl.Builder().maxAge(10, TimeUnit.MILLISECONDS).build();
			request = builder.url(urlCode).cacheControl(cacheTime).post(map.build()).tag(mRequestPack).build();
		} else {
			request = builder.cacheControl(noCache).url(urlCode).post(map.build()).tag(mRequestPack).build();
			
		}
		IOkCheckImpl.mOkHttpClient.newCall(request).enqueue(OkNetCallBack);
	}

	// 发起字符串请求
	private void requestString(IOkNetPack mRequestPack, String dataString, String urlCode) {
		NetLog.logI("-- okhttp request --url = " + urlCode);
		String contentType = mRequestPack.getContentType();
		// A null or very short content type falls back to form-urlencoded. For example, OkNetPack
		// returns "", whose length 0 is under 4, so its string bodies go out as
		// application/x-www-form-urlencoded.
		if (contentType == null || contentType.length() < 4) {
			contentType = "application/x-www-form-urlencoded";
		}
		Request.Builder builderRequest = new Request.Builder();
		ArrayMap<String, String> headParams = mRequestPack.getHttpHeadParams();
		if (headParams != null) {
			for(int i = 0; i < headParams.size(); ++i){
				builderRequest.addHeader(headParams.keyAt(i), headParams.valueAt(i));
			}
		}
		Request request;
		// The string is sent as given; unlike the form path, nothing here encodes it.
		RequestBody body = RequestBody.create(MediaType.parse(contentType), dataString);
		NetLog.logI("-- okhttp request --params = " + dataString);
		//设置无缓存请求
		CacheControl noCache = new CacheControl.Builder().noCache().build();
		if (mRequestPack.isCacheNetData()) {
			//设置超时缓存   10ms为缓存时间 如果缓存里有数据并且超出设定10ms时间  那么请求网络数据
			CacheControl cacheTime = new CacheControl.Builder().maxAge(10, TimeUnit.MILLISECONDS).build();
			request = builderRequest.url(urlCode).cacheControl(cacheTime).post(body).tag(mRequestPack).build();
		} else {
			request = builderRequest.cacheControl(noCache).url(urlCode).post(body).tag(mRequestPack).build();
		}
		IOkCheckImpl.mOkHttpClient.newCall(request).enqueue(OkNetCallBack);
	}
	
	// 发起put键值对请求
	private void requestPutFormPair(IOkNetPack mRequestPack, ArrayMap<String, String> dataParams, String urlCode) {
		// Mirrors requestFormPair, including the header copy and cache choice, but builds the
		// request with put.
		NetLog.logI("-- okhttp request --url = " + urlCode);
		FormBody.Builder map = new FormBody.Builder();
		Request.Builder builder = new Request.Builder();
		ArrayMap<String, String> headParams = mRequestPack.getHttpHeadParams();
		if (headParams != null) {
			for(int i = 0; i < headParams.size(); ++i){
				builder.addHeader(headParams.keyAt(i), headParams.valueAt(i));
			}
		}
		Request request;
		int length = dataParams.size();
		for (int i = 0; i < length; i++) {
			map.add(dataParams.keyAt(i), dataParams.valueAt(i));
			NetLog.logI("-- okhttp request --params = " + dataParams.keyAt(i) + " = " + dataParams.valueAt(i));
		}
		//设置无缓存请求
		CacheControl noCache = new CacheControl.Builder().noCache().build();
		if (mRequestPack.isCacheNetData()) {
			//设置超时缓存   10ms为缓存时间 如果缓存里有数据并且超出设定10ms时间  那么请求网络数据
			CacheControl cacheTime = new CacheControl.Builder().maxAge(10, TimeUnit.MILLISECONDS).build();
			request = builder.url(urlCode).cacheControl(cacheTime).put(map.build()).tag(mRequestPack).build();
		} else {
			request = builder.cacheControl(noCache).url(urlCode).put(map.build()).tag(mRequestPack).build();
		}
		IOkCheckImpl.mOkHttpClient.newCall(request).enqueue(OkNetCallBack);
	}

	// 发起put字符串请求
	private void requestPutString(IOkNetPack mRequestPack, String dataString, String urlCode) {
		// Mirrors requestString, including the content type fallback, but builds the request with
		// put.
		NetLog.logI("-- okhttp request --url = " + urlCode);
		String contentType = mRequestPack.getContentType();
		if (contentType == null || contentType.length() < 4) {
			contentType = "application/x-www-form-urlencoded";
		}
		Request.Builder builderRequest = new Request.Builder();
		ArrayMap<String, String> headParams = mRequestPack.getHttpHeadParams();
		if (headParams != null) {
			for(int i = 0; i < headParams.size(); ++i){
				builderRequest.addHeader(headParams.keyAt(i), headParams.valueAt(i));
			}
		}
		Request request;
		RequestBody body = RequestBody.create(MediaType.parse(contentType), dataString);
		NetLog.logI("-- okhttp request --params = " + dataString);
		//设置无缓存请求
		CacheControl noCache = new CacheControl.Builder().noCache().build();
		if (mRequestPack.isCacheNetData()) {
			//设置超时缓存   10ms为缓存时间 如果缓存里有数据并且超出设定10ms时间  那么请求网络数据
			CacheControl cacheTime = new CacheControl.Builder().maxAge(10, TimeUnit.MILLISECONDS).build();
			request = builderRequest.url(urlCode).cacheControl(cacheTime).put(body).tag(mRequestPack).build();
		} else {
			request = builderRequest.cacheControl(noCache).url(urlCode).put(body).tag(mRequestPack).build();
		}
		IOkCheckImpl.mOkHttpClient.newCall(request).enqueue(OkNetCallBack);
	}
	
	// 发起键值对delete请求
	private void requestDeleteFormPair(IOkNetPack mRequestPack, ArrayMap<String, String> dataParams, String urlCode) {
		// Mirrors requestFormPair but builds the request with delete and a form body.
		NetLog.logI("-- okhttp request --url = " + urlCode);
		FormBody.Builder map = new FormBody.Builder();
		Request.Builder builder = new Request.Builder();
		ArrayMap<String, String> headParams = mRequestPack.getHttpHeadParams();
		if (headParams != null) {
			for(int i = 0; i < headParams.size(); ++i){
				builder.addHeader(headParams.keyAt(i), headParams.valueAt(i));
			}
		}
		Request request;
		int length = dataParams.size();
		for (int i = 0; i < length; i++) {
			map.add(dataParams.keyAt(i), dataParams.valueAt(i));
			NetLog.logI("-- okhttp request --params = " + dataParams.keyAt(i) + " = " + dataParams.valueAt(i));
		}
		//设置无缓存请求
		CacheControl noCache = new CacheControl.Builder().noCache().build();
		if (mRequestPack.isCacheNetData()) {
			//设置超时缓存   10ms为缓存时间 如果缓存里有数据并且超出设定10ms时间  那么请求网络数据
			CacheControl cacheTime = new CacheControl.Builder().maxAge(10, TimeUnit.MILLISECONDS).build();
			request = builder.url(urlCode).cacheControl(cacheTime).delete(map.build()).tag(mRequestPack).build();
		} else {
			request = builder.cacheControl(noCache).url(urlCode).delete(map.build()).tag(mRequestPack).build();
		}
		IOkCheckImpl.mOkHttpClient.newCall(request).enqueue(OkNetCallBack);
	}
	
	// 发起delete字符串请求
	private void requestDeleteString(IOkNetPack mRequestPack, String dataString, String urlCode) {
		// Mirrors requestString but builds the request with delete and a raw body.
		NetLog.logI("-- okhttp request --url = " + urlCode);
		String contentType = mRequestPack.getContentType();
		if (contentType == null || contentType.length() < 4) {
			contentType = "application/x-www-form-urlencoded";
		}
		Request.Builder builderRequest = new Request.Builder();
		ArrayMap<String, String> headParams = mRequestPack.getHttpHeadParams();
		if (headParams != null) {
			for(int i = 0; i < headParams.size(); ++i){
				builderRequest.addHeader(headParams.keyAt(i), headParams.valueAt(i));
			}
		}
		Request request;
		RequestBody body = RequestBody.create(MediaType.parse(contentType), dataString);
		NetLog.logI("-- okhttp request --params = " + dataString);
		//设置无缓存请求
		CacheControl noCache = new CacheControl.Builder().noCache().build();
		if (mRequestPack.isCacheNetData()) {
			//设置超时缓存   10ms为缓存时间 如果缓存里有数据并且超出设定10ms时间  那么请求网络数据
			CacheControl cacheTime = new CacheControl.Builder().maxAge(10, TimeUnit.MILLISECONDS).build();
			request = builderRequest.url(urlCode).cacheControl(cacheTime).delete(body).tag(mRequestPack).build();
		} else {
			request = builderRequest.cacheControl(noCache).url(urlCode).delete(body).tag(mRequestPack).build();
		}
		IOkCheckImpl.mOkHttpClient.newCall(request).enqueue(OkNetCallBack);
	}

	/** 异步回调 */
	public Callback OkNetCallBack = new Callback() {
		/** 请求网络发生异常 */
		@Override
		public void onFailure(Call call, IOException e) {
			NetLog.logI("-- okhttp onfailure --");
			IOkNetPack mParserObiect = (IOkNetPack) call.request().tag();
			// Failures carry status 999 and a null result; responseNetResultUI picks its error
			// path from the null result, not from this code.
			int what = 999;
			OkNetResponse response = new OkNetResponse(mParserObiect, null, what);
			String requestId = mParserObiect.getRequestId();
			response.mRequestId = requestId;
			// Releasing the id lets a later pack with the same request id pass the duplicate check
			// again.
			mNetCheck.removeRequestPack(requestId);
			Message msg = Message.obtain();
			msg.obj = response;
			mUiHandler.sendMessage(msg);
		}

		/** 网络请求成功 */
		@Override
		public void onResponse(Call call, Response response) throws IOException {
			String result;
			try {
				// The body can be read only once. A read failure goes through onFailure, so the id
				// is still released and the UI still gets an error response.
				result = response.body().string();
			} catch (IOException e) {
				onFailure(call, e);
				return;
			}
			int code = response.code();
			IOkNetPack parserObiect = (IOkNetPack) call.request().tag();
			String requestId = parserObiect.getRequestId();
			// The id is released before unpacking, so the same id can be sent again even when
			// parsing later fails.
			mNetCheck.removeRequestPack(requestId);
			NetLog.logI("-- okhttp onResponse --code = " + code + " result = " + result);
			// Parsing runs here, off the main thread; OkSyncUnpackImpl fills the pack from the
			// body and returns it. Only an IOkNetPack result leads to a posted response; otherwise
			// the caller receives nothing.
			Object object = mNetCallBack.syncNetPerformUnpack(result, parserObiect);
			if (object != null && object instanceof IOkNetPack) {
				// code is the HTTP status, so a non-2xx answer that unpacks is delivered the same
				// way as a success.
				OkNetResponse okNetResponse = new OkNetResponse(parserObiect, result, code);
				okNetResponse.mRequestId = requestId;
				Message msg = Message.obtain();
				msg.obj = okNetResponse;
				mUiHandler.sendMessage(msg);
			}
		}
	};

	protected void showToast(String msg) {
		// Duration 1 is Toast.LENGTH_LONG; the toast is centred on screen.
		Toast toast = Toast.makeText(mContext, msg, 1);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	/**
	 * Nulls the shared check and the shared client used by every request method, so no request may
	 * be started after this call.
	 */
	public static void onClear() {
		 mNetCheck = null;
		 IOkCheckImpl.mOkHttpClient = null;
	};
	
	/**
	 * Values returned by IOkNetPack.getMethod; requestNetworkData compares against them.
	 */
	public interface Method {
		public static final int GET = 0;
		public static final int POST = 1;
		public static final int PUT = 2;
		public static final int DELETE = 3;
	}
}
