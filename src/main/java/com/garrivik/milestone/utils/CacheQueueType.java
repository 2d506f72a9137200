/*
 * Cache queue kinds, each carrying the string returned by getType. For the three image kinds that
 * string differs from the constant name, for example POSTWITHIMAGE gives "POST_IMAGE".
 */
package com.garrivik.milestone.utils;

@ExcludeGenerated
public enum CacheQueueType {
    GENERAL("GENERAL"),

    GET("GET"),

    POSTWITHIMAGE("POST_IMAGE"),

    CHATPOSTWITHIMAGE("CHAT_POST_IMAGE"),

    PROFILEPICWITHIMAGE("PROFILE_PIC_IMAGE"),

    LIKE("LIKE");

    private final String type;

    CacheQueueType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }
}
