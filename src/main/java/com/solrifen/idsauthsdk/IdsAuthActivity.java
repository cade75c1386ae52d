/*
 * Runs a WebView sign-in flow. It reads a server base URL, app id, secret and a nav-bar flag from
 * the launching Intent, loads the server's mobile auth page, and watches navigations for a
 * redirect to the default page that carries a mobile_code. That code is exchanged for a token by
 * an async POST signed with Base64(MD5(appId + code + secret)). The token is then passed to
 * IdsLogOutUtil.postUserProfile, and the activity finishes with result code 1 and the profile, or
 * with RESULT_CANCELED and a message.
 */
package com.solrifen.idsauthsdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.security.MessageDigest;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Callers read the extras userProfile, token and message, plus mobile_code on token-exchange
 * failures; result code 1 marks success.
 */
@SuppressLint("SetJavaScriptEnabled")
public final class IdsAuthActivity extends Activity{

	/**
	 * Base URL that every path is appended to, e.g. base B gives the start page
	 * B/mobile/auth?appId=A and the intercept prefix B/mobile/default.html.
	 */
	private String oauthUrl = "";
	private String oauthAppId = "";
    private String oauthSecret = "";
	private boolean hideNavBar;
	
	private WebView mWebView;
	/**
	 * The default-page redirect is intercepted only while this is false; initAuth resets it on
	 * each create.
	 */
	private boolean isLogin = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ids_auth_layout);
		
        initAuth();
	}
	
	private void initAuth(){
        Intent intent=getIntent();
        if(intent!=null){
        	// getStringExtra returns null for a missing extra, which replaces the "" defaults, and
        	// String.format then renders it as "null" inside the URLs.
        	oauthUrl = intent.getStringExtra("oauthUrl");
        	oauthAppId = intent.getStringExtra("oauthAppId");
            oauthSecret = intent.getStringExtra("oauthAppSecret");

        	// A missing flag leaves the title bar, and with it the cancel button, visible.
        	hideNavBar = intent.getBooleanExtra("hideNavBar", false);
        }
		
		RelativeLayout titleRl = (RelativeLayout) findViewById(R.id.rl_title_bar);
		mWebView = (WebView) findViewById(R.id.identity_webview);
		TextView cancelTv = (TextView) findViewById(R.id.cancelBtn);
		
		int hideNavBarVisibility = hideNavBar ? View.GONE : View.VISIBLE;
		titleRl.setVisibility(hideNavBarVisibility);
				
		isLogin = false;
		setWebclient();
		
		cancelTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishing without setResult hands the caller RESULT_CANCELED with no data
				// Intent.
				IdsAuthActivity.this.finish();	
			}
		});
    }


    private void setWebclient(){
		// The app-cache path below is placed under this subfolder of the app's cache directory.
		File cacheDirPath = new File(getCacheDir(), "ids_auth_sdk") ;

		WebSettings webSettings = mWebView.getSettings();
		mWebView.setVerticalScrollBarEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(false);  
		webSettings.setDefaultTextEncodingName("utf-8");

		// Pages are always fetched from the network, never from the HTTP cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setSavePassword(false);
		webSettings.setAllowFileAccess(true);
		webSettings.setDomStorageEnabled(true);// 启用DomStorage API
		webSettings.setAppCacheEnabled(true);// 启用Application Caches缓存机制
		webSettings.setAppCacheMaxSize(8 * 1024 * 1024);// 设置缓存空间的大小
		String appCacheDir = new File(cacheDirPath, "cache").getAbsolutePath();
		webSettings.setAppCachePath(appCacheDir);

		// Page scripts see this activity as android_mamp; on API 17 and later only
		// @JavascriptInterface methods such as getAndroidSysVersion are callable.
		mWebView.addJavascriptInterface(this, "android_mamp");
		
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				Log.d("IDSLogin", String.format("shouldOverrideUrlLoading \nurl - %s\nstartWith - %s\nisLogin - %s"
						, url, oauthUrl + "/mobile/default.html", isLogin));
				// For base B, a navigation to B/mobile/default.html?mobile_code=X returns true so
				// the WebView never loads it, and X is exchanged. A matching URL with no code is
				// still swallowed, with nothing posted.
				if(!TextUtils.isEmpty(url) && url.startsWith(oauthUrl + "/mobile/default.html") && !isLogin){
					String mobile_code = parseMobileCode(url);
					if(!TextUtils.isEmpty(mobile_code)){
						postMobileToken(mobile_code);
					}
					return true;
				}
				return false;
			}

			@Override
			public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
				return super.shouldOverrideKeyEvent(view, event);
			}

			@Override
			public void doUpdateVisitedHistory(WebView webView, String s, boolean b) {
				super.doUpdateVisitedHistory(webView, s, b);
			}

			@Override
			public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
				super.onPageStarted(webView, s, bitmap);
			}

			@Override
			public void onPageFinished(WebView webView, String s) {
				super.onPageFinished(webView, s);
			}

			@Override
			public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
				// Cancelling stops the page load on any certificate error, so the flow stalls
				// rather than continuing over that connection.
				handler.cancel();
			}
		});

		String oauthAppUrl = String.format("%s/mobile/auth?appId=%s", oauthUrl, oauthAppId);
		Log.d("IDSLogin", String.format("setWebclient \ntargetUrl - %s", oauthAppUrl));
		loadUrl(oauthAppUrl);
	}


    void loadUrl(String targetUrl) {
        mWebView.loadUrl(targetUrl);
	}

	/**
	 * Decodes the whole URL, then keeps everything after the first mobile_code=, including any
	 * later parameters. For example, ...?mobile_code=ab%3D&x=1 yields "ab=&x=1". If the marker is
	 * absent, it returns "".
	 */
	String parseMobileCode(String url){
		String tokenString = "";
		if(url.contains("mobile_code=")){
			String decodeUrl = Uri.decode(url);
			String[] tmpArr = decodeUrl.split("mobile_code=", 2);
			tokenString = tmpArr[1];
		}
		return tokenString;
	}
    
	@JavascriptInterface
	public String getAndroidSysVersion() {
		return Build.VERSION.RELEASE;
	}

	void postMobileToken(final String mobileCode){
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("appId", oauthAppId);
		params.put("code", mobileCode);
		try {
			// The order appId, then code, then secret must match what the server hashes.
			String signStr = oauthAppId + mobileCode + oauthSecret;

			// getBytes uses the platform default charset, so non-ASCII ids hash by that encoding.
			byte[] hash = MessageDigest.getInstance("MD5").digest(signStr.getBytes());
			byte[] signBytes = Base64.encode(hash, Base64.DEFAULT);

			// Base64.DEFAULT appends a line break. Stripping it leaves the 24-character encoding
			// of the 16-byte digest.
			String sign = new String(signBytes, 0, signBytes.length, "UTF-8").replaceAll("[\r\n ]", "");

			params.put("sign", sign);
		}catch (Exception ex){
			ex.printStackTrace();
		}

		String bindUrl = String.format("%s/mobile/getTokenByCode", oauthUrl);
		client.post(bindUrl, params, new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] headers, String arg2) {
				Log.d("IDSLogin", "postMobileToken onSuccess");
				try {
					JSONObject responseObj = new JSONObject(arg2);
					// A missing token key throws, and a non-string token skips the branch. Either
					// way control reaches the failure result below.
					Object tokenObj = responseObj.get("token");
					if(tokenObj instanceof String) {
						final String mobile_token = (String) tokenObj;
						IdsLogOutUtil.postUserProfile(oauthUrl, oauthAppId, mobile_token, new IdsLogOutUtil.OnProfileListener() {
							@Override
							public void onSuccess(String userProfile) {
								Intent intent=new Intent();
								intent.putExtra("userProfile", userProfile);
								intent.putExtra("token", mobile_token);
								intent.putExtra("message", "success");
								IdsAuthActivity.this.setResult(1, intent);
								IdsAuthActivity.this.finish();
							}

							@Override
							public void onFailure(String message) {
								Intent intent = new Intent();
								intent.putExtra("token", mobile_token);
								intent.putExtra("message", String.format("fail - %s", message));
								IdsAuthActivity.this.setResult(RESULT_CANCELED, intent);
								IdsAuthActivity.this.finish();
							}
						});

						// Returning here keeps the failure result from firing. The profile
						// listener then sets the result and finishes.
						return;
					}
				}catch (Exception ex){
					ex.printStackTrace();
				}

				// The raw response body and the original code are returned so the caller can see
				// why the exchange failed.
				Intent intent = new Intent();
				intent.putExtra("message", String.format("getTokenByCode fail - %s", arg2));
				intent.putExtra("mobile_code", mobileCode);
				setResult(RESULT_CANCELED, intent);
				IdsAuthActivity.this.finish();
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, final Throwable arg3) {
				// Covers transport errors and non-2xx responses. The Throwable's message becomes
				// the result message.
				Log.d("IDSLogin", String.format("postMobileToken onFailure \nuserProfile - %s", arg3.getMessage()));
				Intent intent = new Intent();
				intent.putExtra("message", arg3.getMessage());
				intent.putExtra("mobile_code", mobileCode);
				setResult(RESULT_CANCELED, intent);
				IdsAuthActivity.this.finish();
			}
		});
    }
    
    /**
     * Posts appId and token to /mobile/userProfile. It finishes with the same result shape as the
     * profile listener above: code 1 with userProfile, token and "success", or RESULT_CANCELED
     * with token and a fail message.
     */
    void sendUserProfile(final String mobile_token){
    	AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("appId", oauthAppId);
		params.put("token", mobile_token);
		
		client.post(oauthUrl +"/mobile/userProfile", params, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				Log.d("IDSLogin", String.format("onSuccess \nuserProfile - %s", arg2));
				Intent intent=new Intent();
				intent.putExtra("userProfile", arg2);
				intent.putExtra("token", mobile_token);
				intent.putExtra("message", "success");
				IdsAuthActivity.this.setResult(1, intent);
				IdsAuthActivity.this.finish();
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, final Throwable arg3) {
				Log.d("IDSLogin", String.format("onFailure \nuserProfile - %s", arg3.getMessage()));
				Intent intent=new Intent();
				intent.putExtra("token", mobile_token);
				intent.putExtra("message", String.format("fail - %s", arg3.getMessage()));
				IdsAuthActivity.this.setResult(RESULT_CANCELED, intent);
				IdsAuthActivity.this.finish();
			}
		});
    }
}
