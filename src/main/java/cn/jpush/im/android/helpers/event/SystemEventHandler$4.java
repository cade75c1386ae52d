/*
 * Callback that runs after the users listed in a group notice's target uid list have been fetched.
 * It hands the notice, together with the fetched names, to the matching SystemEventHandler method
 * for member exit (9), member added (10), member removed (11) or group info update (12). A
 * non-zero response code or a null name list stops it after a warning, and no group state is
 * touched.
 */
package cn.jpush.im.android.helpers.event;

import cn.jpush.im.android.protocol.message.event.EventNotice;
import cn.jpush.im.android.util.Logger;
import cn.jpush.im.android.util.UserHelper;

import java.util.List;

final class SystemEventHandler$4 extends UserHelper.Callback {
    private static final String[] lookupStrings;

    /**
     * Handler whose synchronized member methods receive the dispatched work; processEvents passes
     * itself in.
     */
    final SystemEventHandler handler;
    /**
     * Group notice whose gid, sender, target uids, event id and message time are forwarded to the
     * handler.
     */
    final EventNotice notice;

    static {
        // Decodes the obfuscated string table.
        String[] encoded = {"", "", "", ""};
        String[] strArr = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] cArr = encoded[n].toCharArray();
            int index = 0;
            do {
                int key = index % 5;
                cArr[index] = (char) (cArr[index] ^ (key != 0 ? key != 1 ? key != 3 ? 59 : 122 : 52 : 83));
                index++;
            } while (index < cArr.length);
            strArr[n] = new String(cArr).intern();
        }
        lookupStrings = strArr;
    }

    SystemEventHandler$4(SystemEventHandler handler, EventNotice notice) {
        this.handler = handler;
        this.notice = notice;
    }

    @Override
    public final void gotResult(int responseCode, String responseMessage, List<String> userNames) {
        Logger.info(SystemEventHandler.logTag, new StringBuilder(lookupStrings[2]).append(this.notice.getToUidList()).append(lookupStrings[1]).append(userNames).append(lookupStrings[0]).append(this.notice.getEventType()).toString());
        // Nothing is applied on failure, so no member list, conversation or notification message
        // changes for this notice.
        if (responseCode != 0 || userNames == null) {
            Logger.warn(SystemEventHandler.logTag, lookupStrings[3]);
            return;
        }
        // processEvents routes types 8 to 12 here, but 8 matches no case below and falls to
        // default. A type-8 notice therefore only produces the log line above.
        switch (this.notice.getEventType()) {
            case 9:
                // userNames is passed as the member names paired with getToUidList, so the two
                // lists describe the same members in fetch order.
                this.handler.handleMemberExit(this.notice.getFromUid(), this.notice.getGid(), this.notice.getEventId(), this.notice.getToUidList(), userNames, this.notice.getMsgTime(), this.notice.getDescription().toStringUtf8());
                return;
            case 10:
                this.handler.handleMemberAdded(this.notice.getFromUid(), this.notice.getGid(), this.notice.getEventId(), this.notice.getToUidList(), userNames, this.notice.getMsgTime());
                return;
            case 11:
                this.handler.handleMemberRemoved(this.notice.getFromUid(), this.notice.getGid(), this.notice.getEventId(), this.notice.getToUidList(), userNames, this.notice.getMsgTime(), this.notice.getDescription().toStringUtf8());
                return;
            case 12:
                // A group info update ignores the fetched names and only uses the notice itself.
                SystemEventHandler.handleGroupInfoUpdated(this.notice);
                return;
            default:
                return;
        }
    }
}
