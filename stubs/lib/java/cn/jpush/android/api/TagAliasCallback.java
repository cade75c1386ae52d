/*
 * Stand-in for the JPush push service SDK (cn.jpush.android.api, not served by any registry): plain
 * stand-in with only the members this app calls.
 */
package cn.jpush.android.api;

import java.util.Set;

/**
 * Gets the answer to setting the device's tags: code 0 is success.
 */
public interface TagAliasCallback {

    void gotResult(int responseCode, String alias, Set<String> tags);
}
