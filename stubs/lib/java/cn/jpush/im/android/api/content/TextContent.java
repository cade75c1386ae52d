/*
 * Stand-in for the JMessage IM service SDK (cn.jpush.im, not served by any registry): plain stand-in
 * with only the members this app calls. The users, conversations and messages of this run are kept
 * in memory (see cn.jpush.im.android.api.model.IMStore).
 */
package cn.jpush.im.android.api.content;

/**
 * The text of a text message.
 */
public class TextContent extends MessageContent {

    private final String text;

    public TextContent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
