/*
 * Sends one JSON POST to the server on a worker thread and hands the unwrapped result back to the
 * calling activity on its UI thread. run is the entry point: it shows a loading dialog, checks the
 * interrupt flag and the network, then calls postRequest, which calls postReqGetJsonObj, which
 * calls sendRequest; sendRequest writes the body with writeStream and reads the reply with
 * readStream. The reply envelope is checked for a result flag, a message and data, and the outcome
 * goes to the OnResultReceivedListener before the dialog is dismissed. Toasts raised on the worker
 * thread go through one static AsyncToast shared by all instances and posted with runOnUiThread.
 */
package cn.com.fenlatro.sjjx2.bis.stu.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import cn.com.fenlatro.sjjx2.bis.stu.stu.BaseActivity;
import cn.com.fenlatro.sjjx2.bis.stu.view.LoadingDialog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * webservice调用类
 */
public class WebServiceTool implements Runnable {
    /**
     * Tag
     */
    private static final String TAG = "WebServiceTool";

    /**
     * 结果回调接口
     */
    public interface OnResultReceivedListener {
        /**
         * @param result 结果字符串
         * @param method 方法名
         */
        public void onResultReceived(String result, String method);
    }

    /**
     * 结果
     */
    private String mResult;

    /**
     * 是否有异常
     */
    private boolean mHasException;

    /**
     * 是否中断线程
     */
    private boolean mIsInterrupted;

    /**
     * 进行加载的Dialog
     */
    private LoadingDialog mProgressDialog;

    /**
     * 结果回调函数
     */
    private OnResultReceivedListener mListener;

    /**
     * 是否显示加载Progress Dialog
     */
    private boolean mIsProgressDialogAvailable = true;

    /**
     * 异步提示
     */
    private static AsyncToast mAsyncToast = new AsyncToast();

    /**
     * 请求对应的Activity
     */
    private BaseActivity mActivity;

    /**
     * 传递的参数
     */
    private JSONObject mParam;

    /**
     * 功能ID
     */
    private String mPrgId;

    /**
     * 要调用的方法名
     */
    private String mMethod;

    /**
     * webservice调用构造函数
     *
     * @param callback 请求对应的Activity
     * @param param    传递的参数
     * @param prgId    功能ID
     * @param method   要调用的方法名
     */
    public WebServiceTool(BaseActivity callback, JSONObject param, String prgId, String method) {
        this.mActivity = callback;
        this.mParam = param;
        this.mPrgId = prgId;
        this.mMethod = method;
        // The AsyncToast is static, so every instance shares it, and each construction passes it
        // the newest activity.
        mAsyncToast.setActivity(mActivity);
    }

    /**
     * 关闭加载Dialog
     */
    public void dismissProgressDialog() {
        // The null check covers runs where showProgressDialog never created a dialog, for example
        // after setProgressDialogAvailable(false) or when the activity was already destroyed.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 中断线程
     */
    public void interrupt() {
        // Only sets a flag. run reads it before the request and again after the request returns,
        // so an HTTP call already under way is not cut short; its result is just not delivered.
        mIsInterrupted = true;
    }

    /**
     * HTTP接口请求
     *
     * @param activity Activity
     * @param param    参数
     * @param prgId    功能ID
     * @param method   方法名
     * @return 返回执行结果的字符串
     */
    public String postHttpsRequest(BaseActivity activity, JSONObject param, String prgId, String method) {
        // Calls the five-argument postRequest directly, so the null-argument check of the
        // four-argument overload is skipped. It also runs on the caller's thread, with no dialog
        // and no listener call.
        return this.postRequest(activity, param, prgId, method, true);
    }

    /**
     * 通过HTTP POST请求并把结果转成JSONObject
     *
     * @param activity Activity参数
     * @param param    参数
     * @param prgId    功能ID
     * @param method   方法名
     * @param isHttps  是否是https方式
     * @return JSONObject
     */
    private JSONObject postReqGetJsonObj(BaseActivity activity, JSONObject param, String prgId, String method,
                                         boolean isHttps) {
        String result = null;
        JSONObject ret = null;

		// The server address is read from shared preferences again on every request, falling back
		// to WsConst.SERVER_ADDR, and stored in the static BaseActivity.serverUrl. Example: prgId
		// "order" and method "list" give serverUrl + "/order/Order.list.json". An empty prgId
		// makes substring throw here, outside sendRequest's catch, so the exception reaches run's
		// catch.
		BaseActivity.serverUrl = activity
                .getSharedPreferences(activity)
				.getString(WsConst.SPF_KEY_SERVER_URL, WsConst.SERVER_ADDR);

        // 地址格式：服务器地址/功能ID/首字母大写的功能ID.方法名.json
            result = this.sendRequest(BaseActivity.serverUrl + "/" + prgId + "/"
                    + prgId.substring(0, 1).toUpperCase() + prgId.substring(1) + "."
                    + method + ".json", param.toString());

        try {
            // sendRequest answers null when the connection fails or the code is not 200
            ret = result == null ? null : new JSONObject(result);
        } catch (JSONException e) {
            // A body that is not a JSON object counts as a failed request: null goes back to
            // postRequest, which turns it into WsConst.APP_ERR_MSG.
            ret = null;
        }

        return ret;
    }

    /**
     * 通過HTTP方式获取返回的值
     *
     * @param url   请求地址
     * @param param 参数
     * @return 返回的值
     */
    private String sendRequest(String url, String param) {
        // Declared outside the try so that the finally block can disconnect it on every exit,
        // including the early return for a non-200 status.
        HttpURLConnection conn = null;
        try {
            Log.d(TAG, "**************"+"调用的接口地址为"+"**************" + url);
            Log.d(TAG, "**************"+"请求发送的数据为"+"**************" + param);
            // 判断是否含有http://
            if (!url.contains("http")) {
                // This is a substring test, so any address containing "http" anywhere, "https"
                // included, is left as it is. Otherwise the WsConst.HTTP prefix is added, for
                // example to a bare host stored in preferences.
                url = WsConst.HTTP + url;
            }

            URL mURL = new URL(url);
            Log.i(TAG, "url:" + url);
            conn = (HttpURLConnection) mURL.openConnection();
            conn.setDoOutput(true);// 使用 URL 连接进行输出
            conn.setDoInput(true);// 使用 URL 连接进行输入
            conn.setRequestMethod("POST");// 设置URL请求方法
            conn.setUseCaches(false);// Post 请求不能使用缓存
            conn.setInstanceFollowRedirects(true);
            // 设置Http请求头
            conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setRequestProperty("Charset", WsConst.CHARSET);
            // Headers, token and toasts in this method come from the constructor's mActivity, not
            // from the activity argument of postRequest. If the activity sets the token header
            // too, the next call replaces it, because setRequestProperty overwrites.
            mActivity.setRequestHeader(conn);
            // When no token is stored, the header is still sent, carrying the default value given
            // here.
            conn.setRequestProperty(WsConst.AppKey.TOKEN, mActivity.getSharedPreferences(mActivity).getString(WsConst.AppKey.TOKEN, ""));
            // 连接上面尝试建立的连接
            conn.connect();
            // writeStream closes this stream, which ends the request body before getResponseCode
            // waits for the reply.
            OutputStream os = conn.getOutputStream();
            // 通过网络流的方式封装客户端数据，并发送
            this.writeStream(os, param);

            // 连接失败
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Any status other than 200, other 2xx codes included, shows the network error
                // toast and yields null without reading the response body.
                Log.i(TAG, "responseCode:" + conn.getResponseCode());
                mAsyncToast.setMsg("网络连接错误！");
                mActivity.runOnUiThread(mAsyncToast);
                return null;
            }

            // 取得返回的字符串
            String result = this.readStream(conn.getInputStream());
            Log.d(TAG, "========"+"返回的结果的为"+"========" + result);

            // The raw text is returned unparsed; postReqGetJsonObj does the JSON parsing.
            return result;
        } catch (Exception e) {
            // 连接失败
            mAsyncToast.setMsg("系统繁忙中，请稍候再试！");
            // Any exception from building the URL, connecting, writing or reading lands here. It
            // shows a different toast from the non-200 case but also returns null.
            mActivity.runOnUiThread(mAsyncToast);
            Log.e(TAG, e.getMessage(), e);
            return null;
        } finally {
            // 释放资源
            if (conn != null) {
                // finally runs after the return value has been computed, so the connection is
                // released on success and on every null return.
                conn.disconnect();
            }
        }
    }

    /**
     * 发送数据
     *
     * @param os    HttpURLConnection
     * @param param 参数，json风格的字符串
     */
    private void writeStream(OutputStream os, String param) throws Exception {
        Log.d(TAG, "**************"+"客户端发送数据开始"+"**************");

        // Closing the DataOutputStream in finally also closes the connection stream it wraps. A
        // failed write still closes it, and the exception goes on to sendRequest's catch.
        DataOutputStream out = null;
        try {
            // 把包装好的客户端数据集合写入到流中，并发送给服务器端
            out = new DataOutputStream(os);
            // param转成二进制
            byte[] bt = param.getBytes(WsConst.CHARSET);
            // 写入流中
            out.write(bt, 0, bt.length);
            // 发送数据
            out.flush();
        } finally {
            // 各种关闭
            if (out != null) {
                // 关闭DataOutputStream
                out.close();
            }
        }

        Log.d(TAG, "**************"+"客户端发送数据结束"+"**************");
    }

    /**
     * 读取服务端发送过来的结果
     *
     * @param is InputStream
     * @return 读取到的结果字符串
     */
    private String readStream(InputStream is) throws Exception {
        StringBuilder resultBuilder = new StringBuilder();

        Log.d(TAG, "**************"+"客户端读取数据开始"+"**************");

        // 取得服务器端返回数据
        BufferedReader reader = null;
        try {
            // 取得服务器端返回的字符串
            reader = new BufferedReader(new InputStreamReader(is, WsConst.CHARSET));
            String temp;
            // readLine strips line terminators, so a reply of several lines is joined without
            // newlines. JSON tolerates this because raw line breaks can only sit between tokens as
            // whitespace.
            while ((temp = reader.readLine()) != null) {
                String dataLine = temp;
                resultBuilder.append(dataLine);
                Log.d(TAG, "line=" + dataLine);
            }
        } finally {
            // Closing the reader also closes the connection's input stream underneath it.
            if (reader != null) {
                // 关闭BufferedReader
                reader.close();
            }
        }

        Log.d(TAG, "**************"+"客户端读取数据结束"+"**************");

        // 返回
        return resultBuilder.toString();
    }

    /**
     * @param param  参数
     * @param prgId  功能ID
     * @param method 方法名
     * @return 返回的执行结果
     */
    private String postRequest(BaseActivity activity, JSONObject param, String prgId, String method) {
        // Missing arguments yield the WsConst.APP_ERR_MSG marker, which run passes to the listener
        // as the result. isHttps is false on this path.
        if (activity == null || param == null || prgId == null || method == null) {
            Log.e("xq_error", "非法调用，参数不全！");
            return WsConst.APP_ERR_MSG;
        }

        return this.postRequest(activity, param, prgId, method, false);
    }

    /**
     * @param activity 调用的父Activity
     * @param param    参数
     * @param prgId    功能ID
     * @param method   方法名
     * @param isHttps  是否是https
     * @return 返回的执行结果
     */
    private String postRequest(BaseActivity activity, JSONObject param, String prgId, String method,
                               boolean isHttps) {
        // A null here covers no reply, a non-200 status, an I/O exception and a non-JSON body. The
        // final else maps all of them to WsConst.APP_ERR_MSG.
        JSONObject jsonObj = this.postReqGetJsonObj(activity, param, prgId, method, isHttps);
        String result = null;
        if (jsonObj != null) {
            try {
                // 接口执行结果解析
                // 结果判断，若不存在KEY_RESULT，则返回异常结果
                if (jsonObj.has(WsConst.KEY_RESULT)) {
                    // getInt throws JSONException when the flag is not numeric. The catch then
                    // yields null rather than the error marker.
                    int resultFlg = jsonObj.getInt(WsConst.KEY_RESULT);

                    // 取得消息文字列，若不为空则显示消息
                    if (jsonObj.has(WsConst.KEY_MSG)) {
                        // The server message is toasted whenever it is present, whatever the flag,
                        // so successful replies can show a message too.
                        String msg = jsonObj.getString(WsConst.KEY_MSG);
                        mAsyncToast.setMsg(msg);
                        activity.runOnUiThread(mAsyncToast);
                    }

                    // 根据结果来分配
                    // 出错
                    if (resultFlg == WsConst.RESULT_NG) {
                        result = WsConst.APP_ERR_MSG;
                    }
                    // 用户再次登入
                    else if (resultFlg == WsConst.RESULT_INVALID_TOKEN) {
                        // On an expired token the local user data is cleared and the activity goes
                        // to login. The listener still receives the error marker.
                        activity.clearUserData();
                        activity.redirectLogin();
                        result = WsConst.APP_ERR_MSG;
                    }
                    // 其他结果
                    else {
                        // 若存在结果key，则把结果赋值给所要调用的方法
                        if (jsonObj.has(WsConst.KEY_RESULT_DATA)) {
                            // getString turns a nested object or array into its JSON text, so
                            // callers parse it again. When this key is absent, result stays null
                            // even though the flag reported success.
                            result = jsonObj.getString(WsConst.KEY_RESULT_DATA);
                        }
                    }
                } else {
                    // 接口返回结果异常信息
                    // 在画面弹出系统异常message
                    mAsyncToast.setMsg(WsConst.MSG_SYS_ERR);
                    activity.runOnUiThread(mAsyncToast);
                    // A reply without the result flag counts as a system error: a toast plus the
                    // error marker.
                    result = WsConst.APP_ERR_MSG;
                }
            } catch (JSONException e) {
                // 在画面弹出系统异常message
                mAsyncToast.setMsg(WsConst.MSG_SYS_ERR);
                activity.runOnUiThread(mAsyncToast);
                // Unlike the other failure paths, this one yields null, so a listener can receive
                // either null or WsConst.APP_ERR_MSG on failure.
                result = null;
                Log.e("xq-error", e.getMessage(), e);
            }
        } else {
            result = WsConst.APP_ERR_MSG;
        }

        return result;
    }

    /**
     * 执行方法
     */
    public final void run() {
        // 加载效果
        this.mActivity.runOnUiThread(new Runnable() {
            public void run() {
                // runOnUiThread from a worker thread only queues the call. Every dismiss runnable
                // posted later queues behind it, so a dismiss never runs before the show.
                showProgressDialog();
            }
        });

        // An interrupt before the request ends the run without any listener call.
        if (mIsInterrupted) {
            this.mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (!mActivity.isFinishing()) {
                        dismissProgressDialog();
                    }
                }
            });

            return;
        }

        // 不存在网络，则返回空值
        if (!isConnectNet(this.mActivity)) {
            // With no active, available network, the run ends with only the toast and the dialog
            // dismissal; the listener is not called.
            mAsyncToast.setMsg(WsConst.NET_CONNECT_ERR);
            this.mActivity.runOnUiThread(mAsyncToast);
            this.mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (!mActivity.isFinishing()) {
                        dismissProgressDialog();
                    }
                }
            });

            return;
        }

        try {
            // Exceptions that escape postRequest, such as one thrown while building the URL, are
            // caught below.
            this.mResult = this.postRequest(this.mActivity, this.mParam, this.mPrgId, this.mMethod);

            if (mIsInterrupted) {
                // the finally block below still runs: with no method it delivers nothing
                this.mMethod = null;
                this.mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (!mActivity.isFinishing()) {
                            dismissProgressDialog();
                        }
                    }
                });

                return;
            }
        } catch (Exception e) {
            // Clearing mMethod blocks the listener call, so after an exception the caller sees
            // only the long, centered toast.
            this.mResult = WsConst.APP_ERR_MSG;
            this.mMethod = null;
            this.mHasException = true;
        } finally {
            // 异步调用函数
            this.mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    // ** 弹出提示 **
                    if (mHasException) {
                        // mHasException is set only in the catch above, so this toast appears only
                        // when postRequest threw.
                        Toast toast = Toast.makeText(mActivity, WsConst.MSG_SYS_ERR, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                    // ** 异步调用 **
                    if (mMethod != null && mListener != null) {
                        // mResult is the data string, null, or WsConst.APP_ERR_MSG. The method
                        // name is passed along so that one listener can serve several calls.
                        mListener.onResultReceived(mResult, mMethod);
                    }
                    // ** 结束画面锁定 **
                    if (!mActivity.isFinishing()) {
                        dismissProgressDialog();
                    }
                }
            });
        }
    }

    /**
     * 绑定结果回调方法
     *
     * @param listener OnResultReceivedListener
     */
    public void setOnResultReceivedListener(OnResultReceivedListener listener) {
        // The listener is read only inside the final UI runnable of run, so it must be set before
        // that runs; if none is set, the result is dropped.
        this.mListener = listener;
    }

    /**
     * @param activityEnabled 是否显示加载Dialog
     */
    public void setProgressDialogAvailable(boolean activityEnabled) {
        // Only showProgressDialog reads this flag, so it must be set before run starts to suppress
        // the dialog.
        this.mIsProgressDialogAvailable = activityEnabled;
    }

    /**
     * 显示进行加载的Dialog
     */
    public void showProgressDialog() {
        if (mIsProgressDialogAvailable) {
            // Skips the dialog when the activity was destroyed before the queued show ran.
            if (mActivity.isDestroyed()) {
                return;
            }

            // The dialog is created and shown at most once per instance. Later calls do nothing,
            // even after a dismissal, so a reused instance shows no dialog again.
            if (mProgressDialog == null) {
                mProgressDialog = new LoadingDialog(mActivity);
                mProgressDialog.setCanceledOnTouchOutside(false);
                mProgressDialog.show();
            }
        }
    }

    /**
     * 判断网络连接是否正常
     *
     * @param context 联网的Activity
     * @return 还是否联网
     */
    private boolean isConnectNet(Context context) {
        // A null context, no active network, or an active network reporting unavailable all count
        // as offline.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
}
