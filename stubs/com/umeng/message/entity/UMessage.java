// Stand-in for Umeng push's message (com.umeng.message.entity), which is not served: the fields
// the app reads. display_type "custom" marks a message for the app itself, any other a notification.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public String display_type;
    public String title;
    public String text;
    public String ticker;
    public String custom;
    public String activity;
    public String url;
    public int builder_id;
    public Map<String, String> extra;
}
