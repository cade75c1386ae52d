/*
 * Stand-in for the JMessage IM service SDK (cn.jpush.im, not served by any registry): plain stand-in
 * with only the members this app calls. This class is the stand-in's service itself, not part of the
 * SDK's API: JMessageClient hands every call on to it.
 */
package cn.jpush.im.android.api.model;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.api.BasicCallback;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The IM service of this run, in memory: the registered users with their passwords and
 * conversations, and the user logged in on this device. Callbacks and events run on the main
 * thread, after the call has returned, as the service's answers do. The users of other devices
 * and apps (e.g. a teacher in the teachers' app, under that app's key) are played through
 * registerElsewhere, sendElsewhere and conversationsOf.
 */
public final class IMStore {

    private static final String TAG = "IMStore";

    /** Codes of the answers; the app tests 0 and USER_EXISTS. */
    private static final int OK = 0;
    private static final int USER_EXISTS = 898001;
    private static final int USER_NOT_EXIST = 898002;
    private static final int LOGIN_USER_NOT_EXIST = 801003;
    private static final int WRONG_PASSWORD = 801004;
    private static final int NOT_LOGGED_IN = 871300;
    private static final int FILE_NOT_EXIST = 871302;

    private static final class Account {
        final UserInfo info;
        final String password;
        final List<Conversation> conversations = new ArrayList<Conversation>();

        Account(UserInfo info, String password) {
            this.info = info;
            this.password = password;
        }
    }

    /** Registered users by app key and name. */
    private static final Map<String, Account> sAccounts = new HashMap<String, Account>();
    private static final List<Object> sEventReceivers = new ArrayList<Object>();
    /** The app key of this app; a missing app key in a call means this one. */
    private static String sOwnAppKey = "";
    private static Account sMe;
    private static boolean sDebug;

    private IMStore() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void setOwnAppKey(String appKey) {
        sOwnAppKey = appKey;
    }

    private static String appKeyOrOwn(String appKey) {
        return appKey == null || appKey.length() == 0 ? sOwnAppKey : appKey;
    }

    private static String keyOf(String userName, String appKey) {
        return appKeyOrOwn(appKey) + "/" + userName;
    }

    private static void log(String text) {
        if (sDebug) {
            Log.d(TAG, text);
        }
    }

    private static void answer(final BasicCallback callback, final int code, final String desc) {
        log("answer " + code + " " + desc);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(code, desc);
            }
        });
    }

    /** Forgets all users, conversations and event receivers: a new run of the service. */
    public static void reset() {
        sAccounts.clear();
        sEventReceivers.clear();
        sMe = null;
    }

    /** Registers a user of this app; a taken name is answered with 898001. */
    public static void register(String userName, String password, BasicCallback callback) {
        String key = keyOf(userName, null);
        if (sAccounts.containsKey(key)) {
            answer(callback, USER_EXISTS, "user exist");
            return;
        }
        sAccounts.put(key, new Account(new UserInfo(userName, sOwnAppKey), password));
        answer(callback, OK, "Success");
    }

    /** Logs a registered user of this app in on this device. */
    public static void login(String userName, String password, BasicCallback callback) {
        Account account = sAccounts.get(keyOf(userName, null));
        if (account == null) {
            answer(callback, LOGIN_USER_NOT_EXIST, "user not exist");
        } else if (!account.password.equals(password)) {
            answer(callback, WRONG_PASSWORD, "invalid password");
        } else {
            sMe = account;
            answer(callback, OK, "Success");
        }
    }

    /** The logged-in user, or null. */
    public static UserInfo myInfo() {
        return sMe == null ? null : sMe.info;
    }

    /** Saves the given field (or all of them) of the given profile as the logged-in user's. */
    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        if (sMe == null) {
            answer(callback, NOT_LOGGED_IN, "user not login");
            return;
        }
        UserInfo me = sMe.info;
        if (field == UserInfo.Field.nickname || field == UserInfo.Field.all) {
            me.setNickname(info.getNickname());
        }
        if (field == UserInfo.Field.signature || field == UserInfo.Field.all) {
            me.setSignature(info.getSignature());
        }
        if (field == UserInfo.Field.gender || field == UserInfo.Field.all) {
            me.setGender(info.getGender());
        }
        if (field == UserInfo.Field.region || field == UserInfo.Field.all) {
            me.setRegion(info.getRegion());
        }
        answer(callback, OK, "Success");
    }

    /** Saves the file as the logged-in user's avatar; the file must exist. */
    public static void updateMyAvatar(File avatar, BasicCallback callback) {
        if (sMe == null) {
            answer(callback, NOT_LOGGED_IN, "user not login");
        } else if (!avatar.isFile()) {
            answer(callback, FILE_NOT_EXIST, "file not exist");
        } else {
            sMe.info.setAvatarFile(avatar);
            answer(callback, OK, "Success");
        }
    }

    /** Looks a registered user up. */
    public static void getUserInfo(String userName, String appKey, final GetUserInfoCallback callback) {
        Account account = sAccounts.get(keyOf(userName, appKey));
        final int code = account == null ? USER_NOT_EXIST : OK;
        final String desc = account == null ? "user not exist" : "Success";
        final UserInfo info = account == null ? null : account.info;
        log("getUserInfo " + userName + ": " + code);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(code, desc, info);
            }
        });
    }

    /** The logged-in user's conversation with the given user, or null. */
    public static Conversation findConversation(String userName, String appKey) {
        return sMe == null ? null : findConversation(sMe, userName, appKeyOrOwn(appKey));
    }

    private static Conversation findConversation(Account account, String userName, String appKey) {
        for (Conversation conversation : account.conversations) {
            if (conversation.getTargetId().equals(userName) && conversation.getTargetAppKey().equals(appKey)) {
                return conversation;
            }
        }
        return null;
    }

    /** The logged-in user's conversation with the given user, made when missing; null when no one is logged in. */
    static Conversation createConversation(String userName, String appKey) {
        return sMe == null ? null : conversationOf(sMe, userName, appKey);
    }

    /** An account's conversation with the given user, made when missing. */
    private static Conversation conversationOf(Account account, String userName, String appKey) {
        Conversation conversation = findConversation(account, userName, appKeyOrOwn(appKey));
        if (conversation == null) {
            Account target = sAccounts.get(keyOf(userName, appKey));
            conversation = new Conversation(target != null ? target.info : new UserInfo(userName, appKeyOrOwn(appKey)));
            account.conversations.add(conversation);
        }
        return conversation;
    }

    /** The logged-in user's conversations; empty when no one is logged in. */
    public static List<Conversation> conversations() {
        return sMe == null ? new ArrayList<Conversation>() : new ArrayList<Conversation>(sMe.conversations);
    }

    /**
     * Delivers a message into its receiver's conversation with the sender (made when missing) and
     * answers the message's send callback. When the receiver is the user logged in on this device,
     * a MessageEvent is posted to the event receivers.
     */
    public static void send(Message message) {
        UserInfo from = message.getFromUser();
        UserInfo to = message.getTargetInfo();
        Account receiver = sAccounts.get(keyOf(to.getUserName(), to.getAppKey()));
        int code = OK;
        String desc = "Success";
        if (receiver == null) {
            code = USER_NOT_EXIST;
            desc = "user not exist";
        } else {
            Conversation conversation = findConversation(receiver, from.getUserName(), from.getAppKey());
            if (conversation == null) {
                conversation = new Conversation(from);
                receiver.conversations.add(conversation);
            }
            Message received = message;
            // a message to oneself is already in the conversation
            if (!conversation.getAllMessage().contains(message)) {
                received = new Message(from, to, message.getContent(), message.getCreateTime());
                conversation.receive(received);
            }
            if (receiver == sMe) {
                postEvent(new MessageEvent(received));
            }
        }
        log("send to " + to.getUserName() + ": " + code);
        if (message.getOnSendCompleteCallback() != null) {
            answer(message.getOnSendCompleteCallback(), code, desc);
        }
    }

    /**
     * Registers a user on another device, of the app with the given key (e.g. a teacher in the
     * teachers' app), unless the name is taken there; the user, registered or already there.
     */
    public static UserInfo registerElsewhere(String userName, String password, String appKey) {
        Account account = sAccounts.get(keyOf(userName, appKey));
        if (account == null) {
            account = new Account(new UserInfo(userName, appKeyOrOwn(appKey)), password);
            sAccounts.put(keyOf(userName, appKey), account);
        }
        return account.info;
    }

    /**
     * A text that a registered user sends from another device to the given user: added to the
     * sender's conversation with that user and delivered as send() delivers.
     */
    public static void sendElsewhere(UserInfo from, String toUserName, String toAppKey, String text) {
        Conversation conversation = conversationOf(sAccounts.get(keyOf(from.getUserName(), from.getAppKey())),
                toUserName, toAppKey);
        Message message = new Message(from, conversation.getTargetInfo(), new TextContent(text),
                System.currentTimeMillis());
        conversation.add(message);
        send(message);
    }

    /** The conversations of a registered user (of any device), as that user sees them. */
    public static List<Conversation> conversationsOf(UserInfo user) {
        return new ArrayList<Conversation>(sAccounts.get(keyOf(user.getUserName(), user.getAppKey())).conversations);
    }

    public static void addEventReceiver(Object receiver) {
        if (!sEventReceivers.contains(receiver)) {
            sEventReceivers.add(receiver);
        }
    }

    public static void removeEventReceiver(Object receiver) {
        sEventReceivers.remove(receiver);
    }

    /** Calls each receiver's public onEvent or onEventMainThread method that takes the event. */
    private static void postEvent(final Object event) {
        for (final Object receiver : new ArrayList<Object>(sEventReceivers)) {
            for (final Method method : receiver.getClass().getMethods()) {
                if ((method.getName().equals("onEvent") || method.getName().equals("onEventMainThread"))
                        && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    // Both onEvent and onEventMainThread run on the main thread here, unlike the
                    // SDK, which calls onEvent on a background thread and only onEventMainThread
                    // on the main one.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                method.invoke(receiver, event);
                            } catch (IllegalAccessException e) {
                                throw new IllegalStateException(e);
                            } catch (InvocationTargetException e) {
                                throw new RuntimeException(e.getCause());
                            }
                        }
                    });
                }
            }
        }
    }
}
