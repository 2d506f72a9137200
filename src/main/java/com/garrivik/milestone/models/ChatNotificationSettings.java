/*
 * Declares an empty class with no fields, methods or explicit constructors.
 */
package com.garrivik.milestone.models;

public class ChatNotificationSettings {

}
