/*
 * Stand-in for the maker's library com.zennerix.warcar, written for this project from its callers
 * (only the members the project calls).
 */
package com.zennerix.warcar.message;

import java.util.List;

/**
 * An alert text and the mobiles it mentions.
 */
public class Message {

    private final String content;
    private final List<String> atMobiles;

    public Message(String content, List<String> atMobiles) {
        this.content = content;
        this.atMobiles = atMobiles;
    }

    public String getContent() {
        return content;
    }

    public List<String> getAtMobiles() {
        return atMobiles;
    }
}
