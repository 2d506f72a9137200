/*
 * Carries one public boolean flag, chatLeaveSuccess, set when constructed and writable afterwards.
 */
package com.garrivik.milestone.models;

public class ChatLeaveEvent {
    public boolean chatLeaveSuccess;

    public ChatLeaveEvent(boolean chatLeaveSuccess) {
        this.chatLeaveSuccess = chatLeaveSuccess;
    }

}
