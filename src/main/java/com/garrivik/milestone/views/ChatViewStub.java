/*
 * Declares an empty final class with no declared members.
 */
package com.garrivik.milestone.views;

public final class ChatViewStub {
}
