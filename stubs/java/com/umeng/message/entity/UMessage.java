// Stand-in for the Umeng push SDK's UMessage: a push message's title and text.
package com.umeng.message.entity;

public class UMessage {

    public String title;
    public String content;

    public UMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
