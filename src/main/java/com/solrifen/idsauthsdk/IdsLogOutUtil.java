/*
 * Static entry points for the login SDK: starting the login activity for a result, logging a token
 * out, and fetching a user profile. The HTTP helpers POST appId and token as form fields to paths
 * under oauthUrl. They report through an optional listener, and when that listener is null the
 * result is dropped. IdsAuthActivity uses postUserProfile after it has exchanged a code for a
 * token.
 */
package com.solrifen.idsauthsdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class IdsLogOutUtil {
    private IdsLogOutUtil() {
        throw new UnsupportedOperationException("you can't instantiate me...");
    }

    /**
     * The extra keys must match the ones initAuth reads. The requestCode comes back in
     * onActivityResult with result 1, -1 or 0.
     */
    public static void startIdsAuthForResult(Activity activity, String oauthUrl, String oauthAppId, String oauthAppSecret, boolean hideNavBar, int requestCode) {
        Intent intent=new Intent(activity, IdsAuthActivity.class);
        intent.putExtra("oauthUrl", oauthUrl);
        intent.putExtra("oauthAppId", oauthAppId);
        intent.putExtra("oauthAppSecret", oauthAppSecret);
        intent.putExtra("hideNavBar", hideNavBar);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The listener gets the raw response text on both success and failure, with no status. A
     * caller must inspect that text to tell whether the logout worked.
     */
    public static void sendLogOut(String oauthUrl, final String appId, String token, final OnLogOutListener logOutListener) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("appId", appId);
        params.put("token", token);

        client.post(oauthUrl +"/mobile/logout", params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                if(logOutListener!=null){
                    logOutListener.logOutAction(arg2);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
                if(logOutListener!=null){
                    logOutListener.logOutAction(arg2);
                }
            }
        });
    }


    /**
     * onSuccess hands over the response body unparsed. onFailure passes only the throwable's
     * message, not the body.
     */
    public static void postUserProfile(String oauthUrl, String oauthAppId, String mobile_token, final OnProfileListener profileListener){
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("appId", oauthAppId);
        params.put("token", mobile_token);

        client.post(oauthUrl +"/mobile/userProfile", params, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, String arg2) {
                Log.d("IDSLogin", String.format("onSuccess \nuserProfile - %s", arg2));

                if(profileListener!=null){
                    profileListener.onSuccess(arg2);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, String arg2, final Throwable arg3) {
                Log.d("IDSLogin", String.format("onFailure \nuserProfile - %s", arg3.getMessage()));

                if(profileListener!=null){
                    profileListener.onFailure(arg3.getMessage());
                }
            }
        });
    }

    public interface OnLogOutListener{
        void logOutAction(String info);
    }

    /**
     * Exactly one method is called per request, and only when the listener is non-null.
     */
    public interface OnProfileListener{
        void onSuccess(String userProfile);
        void onFailure(String message);
    }
}
