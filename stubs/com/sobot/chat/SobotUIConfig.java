// Stands in for com.sobot.chat.SobotUIConfig of the Sobot customer-service SDK (not served by any
// registry): colour resources the chat screen uses; 0 keeps the screen's own colour.
package com.sobot.chat;

public class SobotUIConfig {
    /** Colour resource of the chat screen's title bar. */
    public static int sobot_titleBgColor;
    /** Colour resource of links in the service's (left) messages. */
    public static int sobot_chat_left_link_textColor;
    /** Colour resource of the user's (right) message bubbles. */
    public static int sobot_chat_right_bgColor;
    /** Colour resource of links in the user's (right) messages. */
    public static int sobot_chat_right_link_textColor;
}
