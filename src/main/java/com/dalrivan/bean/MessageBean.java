/*
 * Holds the message centre's list as Gson fills it from a reply, and every field stays a string.
 */
package com.dalrivan.bean;

import java.util.ArrayList;

/** The message centre's messages. */
public class MessageBean {

    public ArrayList<Messageobj> msg;

    /**
     * One message: its title, its body and its push time.
     */
    public static class Messageobj {
        public String title;
        public String content;
        /** Unix time in seconds. */
        public String pushtime;
    }
}
