package com.wengying666.imsocket;

import com.wengying666.imsocket.model.ImMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IM socket library's connection to its chat server, which is not here: it
 * takes messages for sending and keeps them in outbox, in the order given.
 */
public class ImConnection {

    private static final ImConnection INSTANCE = new ImConnection();

    public final List<ImMessage> outbox = new ArrayList<>();

    public static ImConnection getInstance() {
        return INSTANCE;
    }

    public void sendMessage(ImMessage message) {
        outbox.add(message);
    }
}
