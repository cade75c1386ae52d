/*
 * Callback that runs once the sender of a contact notice (types 5 and 6) has been looked up. It
 * adjusts the locally stored friend state for that sender, then builds a ContactNotifyEvent from
 * the notice's fields and posts it on the default EventBus. The sender name comes from the lookup
 * result, and the sender app key comes from the sender's uid.
 */
package cn.jpush.im.android.helpers.event;

import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.im.android.api.event.ContactNotifyEvent;
import cn.jpush.im.android.protocol.message.event.EventNotice;
import cn.jpush.im.android.storage.UserInfoDao;
import cn.jpush.im.android.util.Logger;
import cn.jpush.im.android.util.UserHelper;
import cn.jpush.im.android.eventbus.EventBus;

import java.util.List;

final class SystemEventHandler$2 extends UserHelper.Callback {
    private static final String[] lookupStrings;

    /**
     * Notice captured when processEvents dispatched the contact event; every value gotResult
     * stores or posts is read from it.
     */
    final EventNotice notice;

    static {
        // Decodes the obfuscated string table.
        String[] encoded = {"", ""};
        String[] strArr = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] cArr = encoded[n].toCharArray();
            int index = 0;
            do {
                int key = index % 5;
                cArr[index] = (char) (cArr[index] ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 72 : 88 : 5 : 85 : 6));
                index++;
            } while (index < cArr.length);
            strArr[n] = new String(cArr).intern();
        }
        lookupStrings = strArr;
    }

    SystemEventHandler$2(EventNotice notice) {
        this.notice = notice;
    }

    @Override
    public final void gotResult(int responseCode, String responseMessage, List<String> userNames) {
        // Type 6 makes the sender a non-friend locally and resets the stored note name and note
        // text to empty strings, so no alias outlives the relation.
        if (6 == this.notice.getEventType()) {
            Logger.info(SystemEventHandler.logTag, lookupStrings[0]);
            UserInfoDao.init();
            UserInfoDao.setFriend(this.notice.getFromUid(), false);
            UserInfoDao.init();
            UserInfoDao.setNoteName(this.notice.getFromUid(), "");
            UserInfoDao.init();
            UserInfoDao.setNoteText(this.notice.getFromUid(), "");
        }
        // Checked independently of the block above. A type-6 notice with extra 2 and return code 0
        // therefore clears the friend flag and then sets it again, ending as a friend.
        if (2 == this.notice.getExtra() && this.notice.getReturnCode() == 0) {
            Logger.info(SystemEventHandler.logTag, lookupStrings[1]);
            UserInfoDao.init();
            UserInfoDao.setFriend(this.notice.getFromUid(), true);
        }
        String appKey = UserHelper.getAppKey(this.notice.getFromUid());
        ContactNotifyEvent.Builder builder = new ContactNotifyEvent.Builder();
        builder.setcTime(this.notice.getCtime()).setDesc(this.notice.getDescription().toStringUtf8()).setEventId(this.notice.getEventId()).setEventType(this.notice.getEventType()).setExtra(this.notice.getExtra()).setGid(this.notice.getGid()).setReturnCode(this.notice.getReturnCode());
        // Only the first fetched name is used. It is left unset for a null or empty list or an
        // empty first entry. responseCode is never consulted, so the event is posted even when the
        // lookup failed.
        if (!(userNames == null || userNames.isEmpty() || TextUtils.isEmpty(userNames.get(0)))) {
            builder.setFromUsername(userNames.get(0));
        }
        // An empty app key derived from the uid falls back to the app key of the running JCore
        // instance.
        builder.setfromUserAppKey(TextUtils.isEmpty(appKey) ? JCoreInterface.getAppKey() : appKey);
        EventBus.getDefault().post(builder.build());
    }
}
