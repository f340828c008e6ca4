package com.solvabex.besttravel.module.splash.bean;

/** The custom content of a push (JSON): which screen it opens and the id of what it is about. */
public class PushMessage {
    public int push_code;
    public long item_id;

    @Override
    public String toString() {
        return "PushMessage{push_code=" + push_code + ", item_id=" + item_id + "}";
    }
}
