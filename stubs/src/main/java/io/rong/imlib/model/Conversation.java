package io.rong.imlib.model;

/**
 * Stand-in for RongCloud IMLib's Conversation (the RongCloud SDK and its IM service can't be had
 * here): only the conversation types, named as they appear in rong:// URIs.
 */
public class Conversation {

    public enum ConversationType {
        PRIVATE("private"),
        GROUP("group");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
