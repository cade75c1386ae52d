/*
 * Applies server-pushed system event notices to local state. processEvents walks the notices and
 * skips any that arrive while logged out or whose event id is already recorded. It dispatches the
 * rest by type: account events post login-state events and log out, type 55 retracts a message,
 * and contact and group-member events first fetch user info and continue in SystemEventHandler$2
 * and $4. List-refresh events re-request lists from the client. The group helpers update the
 * stored member list and unread-count membership, then insert a notification message into the
 * group conversation unless a stored integer column for the group is non-zero. Each handled event
 * id is recorded with its group id, and the callback is notified with code 0 at the end.
 */
package cn.jpush.im.android.helpers.event;

import android.content.ContentValues;

import cn.jpush.im.android.SessionUtils;
import cn.jpush.im.android.api.ContactManager;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.content.EventNotificationContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.event.LoginStateChangeEvent;
import cn.jpush.im.android.api.event.MessageRetractEvent;
import cn.jpush.im.android.api.event.UserDeletedEvent;
import cn.jpush.im.android.api.event.UserLogoutEvent;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.common.UnreadStore;
import cn.jpush.im.android.conversation.ConversationImpl;
import cn.jpush.im.android.conversation.EventNotification;
import cn.jpush.im.android.conversation.GroupInfoImpl;
import cn.jpush.im.android.conversation.MessageImpl;
import cn.jpush.im.android.conversation.UserInfoImpl;
import cn.jpush.im.android.protocol.message.event.EventNotice;
import cn.jpush.im.android.storage.EventDao;
import cn.jpush.im.android.storage.GroupInfoDao;
import cn.jpush.im.android.storage.UnreadCountDao;
import cn.jpush.im.android.storage.UserInfoDao;
import cn.jpush.im.android.util.IdListCodec;
import cn.jpush.im.android.util.Logger;
import cn.jpush.im.android.util.Preconditions;
import cn.jpush.im.android.util.SqlUtils;
import cn.jpush.im.android.util.UserHelper;
import cn.jpush.im.android.eventbus.EventBus;
import cn.jpush.im.android.helpers.LoginHelper;
import cn.jpush.im.android.helpers.NotificationHelper;
import cn.jpush.im.android.tasks.GetGroupInfoTask;
import cn.jpush.im.android.tasks.GetUserInfoTask;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.List;

public class SystemEventHandler extends BaseEventHandler {
    /**
     * Strings looked up by fixed index. Some serve as log messages, others as ContentValues column
     * keys and as text passed to receiveMessage and PromptContent. Entry 8 is the column whose
     * non-zero value blocks notification messages.
     */
    static final String[] lookupStrings;

    /**
     * Simple class name used as the log tag here and by the SystemEventHandler$2 and $4 callbacks.
     */
    static final String logTag;

    static {
        // Decodes the obfuscated string table.
        String[] encoded = {
                "", "", "", "", "", "",
                "", "", "", "", "", "",
                "", "", "", "", "", "",
                "", "", "", "", "", "",
                "", "", "", "", "", ""
        };
        String[] strArr = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] cArr = encoded[n].toCharArray();
            int index = 0;
            do {
                int key = index % 5;
                cArr[index] = (char) (cArr[index] ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 29 : 89 : 56 : 123 : 52));
                index++;
            } while (index < cArr.length);
            strArr[n] = new String(cArr).intern();
        }
        lookupStrings = strArr;
        logTag = SystemEventHandler.class.getSimpleName();
    }

    /**
     * Left empty; all work for these notices is done in processEvents.
     */
    @Override // cn.jpush.im.android.helpers.event.BaseEventHandler
    protected final void handleSyncRequest(String tag, List<EventNotice> notices, int index, boolean sync) {
    }

    @Override // cn.jpush.im.android.helpers.event.BaseEventHandler
    protected final void processEvents(List<EventNotice> notices, boolean sync, BasicCallback callback) {
        for (EventNotice notice : notices) {
            // Login is rechecked for every notice rather than once, and a notice seen while logged
            // out is neither handled nor recorded.
            if (!Preconditions.isLoggedIn(lookupStrings[27])) {
                Logger.warn(logTag, lookupStrings[25]);
            } else {
                Logger.verbose(logTag, new StringBuilder(lookupStrings[16]).append(notice.getEventId()).toString());
                // An event id already in EventDao is skipped without being recorded again, so
                // redelivered notices are applied at most once.
                if (EventDao.getInstance().isProcessed(notice.getEventId())) {
                    Logger.debug(logTag, new StringBuilder(lookupStrings[17]).append(notice.getEventId()).toString());
                } else {
                    // Stays 0 for every type except 8 to 12, so recordEvent stores group id 0 for
                    // account, contact, retract and list events.
                    long groupId = 0;
                    switch (notice.getEventType()) {
                        case 1:
                            UserInfo myInfo = JMessageClient.getMyInfo();
                            // A sender uid of 0 marks the current user as deleted. Login state and
                            // all notifications are cleared instead of calling logout. Any other
                            // sender means a forced logout.
                            if (0 == notice.getFromUid()) {
                                Logger.debug(logTag, lookupStrings[20]);
                                EventBus.getDefault().post(new UserDeletedEvent(myInfo));
                                EventBus.getDefault().post(new LoginStateChangeEvent(myInfo, LoginStateChangeEvent.Reason.user_deleted));
                                LoginHelper.clearLoginState();
                                NotificationHelper.clearAll();
                                break;
                            } else {
                                Logger.debug(logTag, lookupStrings[24]);
                                EventBus.getDefault().post(new UserLogoutEvent(myInfo));
                                EventBus.getDefault().post(new LoginStateChangeEvent(myInfo, LoginStateChangeEvent.Reason.user_logout));
                                JMessageClient.logout();
                                break;
                            }
                        case 2:
                            UserInfo myInfo2 = JMessageClient.getMyInfo();
                            Logger.verbose(logTag, lookupStrings[14]);
                            // A password change is reported only as a LoginStateChangeEvent, with
                            // no separate user event, before logging out.
                            EventBus.getDefault().post(new LoginStateChangeEvent(myInfo2, LoginStateChangeEvent.Reason.user_password_change));
                            JMessageClient.logout();
                            break;
                        case 55:
                            long fromUid = notice.getFromUid();
                            List<Long> toUids;
                            long targetUid;
                            // The retracted message lives in the conversation with the other
                            // party. If the current user (say uid 100) retracted a message sent to
                            // 200, the target is the first to-uid, 200. If 200 retracted it, the
                            // target is the sender, 200. An empty to-uid list falls back to the
                            // sender.
                            if (fromUid == SessionUtils.getMyUserId() && (toUids = notice.getToUidList()) != null && !toUids.isEmpty()) {
                                targetUid = toUids.get(0).longValue();
                            } else {
                                targetUid = fromUid;
                            }
                            UserInfoDao.init();
                            UserInfoImpl fromUser = UserInfoDao.getUserInfo(fromUid);
                            UserInfoDao.init();
                            UserInfoImpl targetUser = UserInfoDao.getUserInfo(targetUid);
                            // Without a cached target user, the single conversation cannot be
                            // found by user name and app key, so the user is fetched and the work
                            // continues in SystemEventHandler$3 with the cached sender.
                            if (targetUser == null) {
                                Logger.debug(logTag, lookupStrings[19]);
                                new GetUserInfoTask(targetUid, new SystemEventHandler$3(notice, fromUser), false, false).execute();
                            } else {
                                handleMessageRetract(notice, fromUser, targetUser);
                            }
                            break;
                        default:
                            switch (notice.getEventType()) {
                                case 5:
                                case 6:
                                    Logger.info(logTag, new StringBuilder(lookupStrings[15]).append(notice.getFromUid()).append(lookupStrings[18]).append(notice.getGid()).append(lookupStrings[23]).append(notice.getToUidList()).append(lookupStrings[26]).append(notice.getExtra()).append(lookupStrings[21]).append(notice.getReturnCode()).toString());
                                    // The sender's info is fetched first so that
                                    // SystemEventHandler$2 can fill in the sender name and app key
                                    // of the posted event.
                                    UserHelper.fetchUserInfo(notice.getFromUid(), new SystemEventHandler$2(notice));
                                    break;
                                case 7:
                                    // Passing null callbacks here and below only triggers a
                                    // refresh of the server-side list, with no result delivered to
                                    // this handler.
                                    ContactManager.getFriendList(null);
                                    break;
                                case 8:
                                case 9:
                                case 10:
                                case 11:
                                case 12:
                                    // Group events record their gid with the event id. The member
                                    // change itself happens later in SystemEventHandler$4, once
                                    // the target users are fetched.
                                    groupId = notice.getGid();
                                    UserHelper.fetchUsersInfo(notice.getToUidList(), new SystemEventHandler$4(this, notice));
                                    break;
                                default:
                                    Logger.warn(logTag, new StringBuilder(lookupStrings[13]).append(notice.getEventType()).toString());
                                    break;
                                case 37:
                                    JMessageClient.getNoDisturblist(null);
                                    break;
                                case 38:
                                    JMessageClient.getBlacklist(null);
                                    break;
                                case 39:
                                    JMessageClient.getBlockedGroupsList(null);
                                    break;
                                case 40:
                                    // Type 40 refreshes the current user's own info via
                                    // SystemEventHandler$1.
                                    JMessageClient.getUserInfo(SessionUtils.getCurrentUsername(), new SystemEventHandler$1(this));
                                    break;
                            }
                    }
                    // Recorded right after dispatch, on the same path for every type, including
                    // those whose work is handed to a fetch callback.
                    EventDao.getInstance().recordEvent(groupId, notice.getEventId(), notice.getCtime());
                }
            }
        }
        // Reports code 0 after the loop, regardless of how many notices were skipped or warned
        // about.
        Preconditions.notifyResult(callback, 0, lookupStrings[22]);
    }

    /**
     * Synchronized together with the other member handlers so that read-modify-write updates of
     * one group's stored member list do not interleave. When the current user is among the added
     * uids, the full member list is fetched from the server and replaces local membership.
     * Otherwise the added uids are appended to the stored list.
     */
    final synchronized void handleMemberAdded(final long fromUid, final long gid, final long eventId, final List<Long> memberUids, final List<String> memberNames, final long msgTime) {
        long myUserId = SessionUtils.getMyUserId();
        // A user id of 0 never matches, so without a session the local append path is taken.
        if (0 != myUserId && memberUids.contains(Long.valueOf(myUserId))) {
            Logger.info(logTag, lookupStrings[28]);
            new GetGroupInfoTask(gid, new GetGroupInfoCallback(false) {

                @Override // cn.jpush.im.android.api.callback.GetGroupInfoCallback
                public final void gotResult(int responseCode, String responseMessage, GroupInfo groupInfo) {
                    List<Long> allMemberUids;
                    if (responseCode == 0) {
                        // A copy of the server list is taken so that the list returned by the
                        // group info is never modified.
                        allMemberUids = new ArrayList<Long>(((GroupInfoImpl) groupInfo).getMemberUids());
                    } else {
                        // On a failed fetch the stored list plus the added uids stands in for the
                        // server list. With no stored group, an empty list is used instead of
                        // null, so addGroupMembers still writes and replaces membership.
                        allMemberUids = GroupInfoDao.getMemberIds(gid);
                        if (allMemberUids != null) {
                            allMemberUids.addAll(memberUids);
                        } else {
                            allMemberUids = new ArrayList<Long>();
                        }
                    }
                    addGroupMembers(fromUid, gid, eventId, msgTime, memberUids, memberNames, allMemberUids, true);
                }
            }, true, false).execute();
            return;
        }
        // Stored members [1, 2] with added [3] become [1, 2, 3]. A group not stored locally gives
        // null, and addGroupMembers then skips the membership update.
        List<Long> memberIds = GroupInfoDao.getMemberIds(gid);
        if (memberIds != null) {
            memberIds.addAll(memberUids);
        }
        addGroupMembers(fromUid, gid, eventId, msgTime, memberUids, memberNames, memberIds, false);
    }

    /**
     * Drops the exiting uids from the stored member list and from unread-count membership, then
     * adds a member-exit notification message to the group conversation unless the group's column
     * 8 is non-zero.
     */
    final synchronized void handleMemberExit(long fromUid, long gid, long eventId, List<Long> memberUids, List<String> memberNames, long msgTime, String description) {
        ConversationImpl conversation;
        List<Long> memberIds = GroupInfoDao.getMemberIds(gid);
        if (memberIds != null) {
            memberIds.removeAll(memberUids);
            ContentValues contentValues = new ContentValues();
            contentValues.put(lookupStrings[7], IdListCodec.encode(memberIds));
            // The description may carry an id that is stored alongside the new member list in the
            // same update.
            putIdIfPresent(contentValues, description);
            if (GroupInfoDao.updateGroupInfo(gid, contentValues)) {
                // Unread-count membership changes only when the group row was updated, which keeps
                // the two stores in step.
                UnreadCountDao.getInstance().removeMembers(gid, memberUids);
            } else {
                Logger.warn(logTag, lookupStrings[6]);
            }
        }
        ConversationImpl conversation2 = UnreadCountDao.getInstance().getConversation(gid);
        int intColumn = GroupInfoDao.getIntColumn(gid, lookupStrings[8]);
        // A missing conversation is created only when notifications are allowed (column 8 is 0).
        // Otherwise the existing one, or null, is kept.
        if (conversation2 == null && intColumn == 0) {
            conversation = UnreadCountDao.getInstance().createConversation(gid);
        } else {
            conversation = conversation2;
        }
        // Either no conversation or a non-zero column 8 ends here, so no notification message is
        // written.
        if (conversation == null || intColumn != 0) {
            Logger.debug(logTag, lookupStrings[5]);
            return;
        }
        EventNotification create = EventNotification.create(gid, fromUid, EventNotificationContent.EventNotificationType.group_member_exit, memberUids, memberNames, null);
        if (create != null) {
            Message message = conversation.receiveMessage(create, "", lookupStrings[9], "", msgTime, eventId, "");
            // The inserted notification message is counted as unread.
            UnreadStore.getInstance().record(message);
        }
    }

    /**
     * Shared tail of handleMemberAdded. replace chooses whether unread-count membership is rebuilt
     * from allMemberUids or only extended with memberUids. A null allMemberUids skips the
     * stored-list update entirely but still adds the notification.
     */
    private static void addGroupMembers(long fromUid, long gid, long eventId, long msgTime, List<Long> memberUids, List<String> memberNames, List<Long> allMemberUids, boolean replace) {
        ConversationImpl conversation;
        if (allMemberUids != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(lookupStrings[7], IdListCodec.encode(allMemberUids));
            // updateGroupInfo's boolean gates the unread-count change so that membership is not
            // altered for a group row that was not written.
            if (GroupInfoDao.updateGroupInfo(gid, contentValues)) {
                UnreadCountDao instance = UnreadCountDao.getInstance();
                if (replace) {
                    instance.replaceMembers(gid, allMemberUids);
                } else {
                    instance.addMembers(gid, memberUids);
                }
            } else {
                Logger.warn(logTag, lookupStrings[29]);
            }
        }
        EventNotification create = EventNotification.create(gid, fromUid, EventNotificationContent.EventNotificationType.group_member_added, memberUids, memberNames, allMemberUids);
        ConversationImpl conversation2 = UnreadCountDao.getInstance().getConversation(gid);
        int intColumn = GroupInfoDao.getIntColumn(gid, lookupStrings[8]);
        // Unlike the exit path, a conversation is only created when a notification message was
        // actually built, which avoids an empty conversation.
        if (conversation2 == null && intColumn == 0 && create != null) {
            conversation = UnreadCountDao.getInstance().createConversation(gid);
        } else {
            conversation = conversation2;
        }
        if (conversation != null && intColumn == 0 && create != null) {
            Message message = conversation.receiveMessage(create, "", lookupStrings[9], "", msgTime, eventId, "");
            UnreadStore.getInstance().record(message);
        }
    }

    private static void putIdIfPresent(ContentValues contentValues, String description) {
        // Only a non-zero value from SqlUtils.toLong adds the extra column; 0 leaves the
        // ContentValues unchanged.
        long id = SqlUtils.toLong(description);
        if (0 != id) {
            contentValues.put(lookupStrings[10], Long.valueOf(id));
        }
    }

    /**
     * Starts a refresh of the group's info with no callback and, without waiting for it, adds a
     * group-info-updated notification message under the same column-8 rule as the member handlers.
     */
    static void handleGroupInfoUpdated(EventNotice notice) {
        long gid = notice.getGid();
        new GetGroupInfoTask(gid, null, false, false).execute();
        EventNotification create = new EventNotification(gid, notice.getFromUid(), EventNotificationContent.EventNotificationType.group_info_updated, null, null, false, null);
        ConversationImpl conversation = UnreadCountDao.getInstance().getConversation(gid);
        int intColumn = GroupInfoDao.getIntColumn(gid, lookupStrings[8]);
        if (conversation == null && intColumn == 0) {
            conversation = UnreadCountDao.getInstance().createConversation(gid);
        }
        if (conversation != null && intColumn == 0) {
            Message message = conversation.receiveMessage(create, "", lookupStrings[9], "", notice.getMsgTime(), notice.getEventId(), "");
            UnreadStore.getInstance().record(message);
        }
    }

    /**
     * Same flow as handleMemberExit, except that removal of the current user is detected and
     * unblocks the notification for that case.
     */
    final synchronized void handleMemberRemoved(long fromUid, long gid, long eventId, List<Long> memberUids, List<String> memberNames, long msgTime, String description) {
        ConversationImpl conversation;
        List<Long> memberIds = GroupInfoDao.getMemberIds(gid);
        if (memberIds != null) {
            memberIds.removeAll(memberUids);
            ContentValues contentValues = new ContentValues();
            contentValues.put(lookupStrings[7], IdListCodec.encode(memberIds));
            putIdIfPresent(contentValues, description);
            if (GroupInfoDao.updateGroupInfo(gid, contentValues)) {
                UnreadCountDao.getInstance().removeMembers(gid, memberUids);
            }
        }
        UserInfo myInfo = JMessageClient.getMyInfo();
        // The current user is matched by user name among the removed names, not by uid, and a null
        // own info counts as not removed.
        boolean removedSelf = myInfo != null && memberNames.contains(myInfo.getUserName());
        // Read before the reset below, so the gate further down uses the value the column had
        // before removal.
        int intColumn = GroupInfoDao.getIntColumn(gid, lookupStrings[8]);
        // Removing the current user resets columns 8 and 12 of the group to 0.
        if (removedSelf) {
            ContentValues contentValues2 = new ContentValues();
            contentValues2.put(lookupStrings[8], (Integer) 0);
            contentValues2.put(lookupStrings[12], (Integer) 0);
            GroupInfoDao.updateGroupFields(gid, contentValues2);
        }
        ConversationImpl conversation2 = UnreadCountDao.getInstance().getConversation(gid);
        // If column 8 was 1 and the current user was removed, a conversation is still created and
        // notified. For other members, a value of 1 suppresses both.
        if (conversation2 == null && (intColumn == 0 || removedSelf)) {
            conversation = UnreadCountDao.getInstance().createConversation(gid);
        } else {
            conversation = conversation2;
        }
        if (conversation == null || (intColumn != 0 && !removedSelf)) {
            Logger.debug(logTag, lookupStrings[11]);
            return;
        }
        EventNotification create = EventNotification.create(gid, fromUid, EventNotificationContent.EventNotificationType.group_member_removed, memberUids, memberNames, null);
        if (create != null) {
            Message message = conversation.receiveMessage(create, "", lookupStrings[9], "", msgTime, eventId, "");
            UnreadStore.getInstance().record(message);
        }
    }

    /**
     * Replaces a retracted message's content with a prompt and posts MessageRetractEvent. If it
     * was the conversation's latest message, the unread store and the conversation summary are
     * refreshed. The message id is recorded with the notice time even when the message is not
     * stored locally.
     */
    static void handleMessageRetract(EventNotice notice, UserInfoImpl fromUser, UserInfoImpl targetUser) {
        ConversationImpl conversation;
        long targetGid = notice.getTargetGid();
        long msgId = notice.getMsgId();
        // A target gid of 0 means a one-to-one retract, found by the target user's name and app
        // key. Otherwise the group conversation is used.
        if (targetGid == 0) {
            conversation = UnreadCountDao.getInstance().getSingleConversation(targetUser.getUserName(), targetUser.getAppKey());
        } else {
            conversation = UnreadCountDao.getInstance().getConversation(targetGid);
        }
        if (conversation == null) {
            Logger.warn(logTag, lookupStrings[0]);
            return;
        }
        MessageImpl messageImpl = (MessageImpl) conversation.getMessage(msgId);
        if (messageImpl != null) {
            // A retract by someone else shows their display name followed by a fixed suffix; a
            // retract by the current user shows a single fixed text.
            PromptContent promptContent = new PromptContent(SessionUtils.getMyUserId() != notice.getFromUid() ? new StringBuilder().append(fromUser.getDisplayName(true)).append(lookupStrings[1]).toString() : lookupStrings[3]);
            Logger.info(logTag, new StringBuilder(lookupStrings[2]).append(promptContent.getPromptText()).toString());
            conversation.updateMessageContent(messageImpl, promptContent);
            EventBus.getDefault().post(new MessageRetractEvent(conversation, messageImpl));
            // Only the latest message's server id is compared, so retracting an older message
            // leaves the unread store and the conversation summary alone.
            if (msgId == conversation.getLatestMessage().getServerMessageId().longValue()) {
                UnreadStore.getInstance().removeMessage(messageImpl);
                UnreadCountDao.getInstance().updateConversation(conversation.getType(), conversation.getTargetId(), conversation.getTargetAppKey(), messageImpl);
            }
        } else {
            Logger.info(logTag, lookupStrings[4]);
        }
        // Reached whether or not the message was found, so the message id is kept with the
        // notice's ctime in either case.
        conversation.addMessageId(msgId, notice.getCtime());
    }
}
