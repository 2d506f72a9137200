/*
 * Singleton that sends each message to two places: Logger, which writes to logcat only when
 * logging is enabled, and LogStore.addLog, which records the level name, tag and message on every
 * call. Object variants append Gson JSON built with ExcludeFieldStrategy, and throwable variants
 * log the full stack-trace string. Variants without a tag derive one from the calling method's
 * stack frame, as Logger does.
 */
package com.garrivik.milestone.logger;

import android.util.Log;

import app.logger.ExcludeFieldStrategy;
import app.logger.LogStore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
public class SCLogsManager {
    //Singleton
    public static final SCLogsManager instance = new SCLogsManager();
    /**
     * A single static Gson instance is built at class load; ExcludeFieldStrategy decides which
     * fields are left out of the JSON.
     */
    private final static Gson gson = new GsonBuilder().setExclusionStrategies(new ExcludeFieldStrategy()).create();

    private SCLogsManager(){

    }

    public static SCLogsManager getInstance(){
        return instance;
    }

    public static SCLogsManager getSCLogger(){
        return instance;
    }

    private static String simpleClassName(final String className) {
        return className.substring(className.lastIndexOf('.') + 1);
    }

    private static String callerTag() {
        // The frame depth assumes callerTag is called directly from a public method of this class.
        // The tag has no trailing space, unlike Logger's.
        final StackTraceElement caller = Thread.currentThread().getStackTrace()[4]; // frame of the code that called into this manager
        final String tag = simpleClassName(caller.getClassName()) + ":" + caller.getMethodName() + "()";
        return tag;
    }

    public void debug(String tag, String message) {
        // Concatenating with "" turns a null message into "null" before Logger measures its
        // length.
        Logger.debugChunked(tag, "" + message);

        // Because this step is outside Logger's enabled check, the entry is stored even when
        // logcat output is switched off.
        final LogStore logStore = LogStore.obtain();
        // The store gets message exactly as passed, whereas error stores the "" + message form.
        logStore.addLog("debug", tag, message);
    }

    public void debugCaller(String message) {
        debug(callerTag(), "" + message);
    }

    public void d(String message) {
        debug(callerTag(), "" + message);
    }

    public void logDebug(String message) {
        debug(callerTag(), "" + message);
    }

    public void debugObject(String message, Object object) {
        // For example, debugObject("state", obj) logs "state " followed by obj's JSON, under the
        // caller's tag.
        debug(callerTag(), message + " " + gson.toJson(object));
    }

    public void error(String tag, String message) {
        Logger.error(tag, "" + message);

        final LogStore logStore = LogStore.obtain();
        logStore.addLog("error", tag, "" + message);
    }

    public void errorCaller(String message) {
        error(callerTag(), "" + message);
    }

    public void errorObject(String message, Object object) {
        error(callerTag(), message + " " + gson.toJson(object));
    }

    public void e(String message, Object object) {
        error(callerTag(), message + " " + gson.toJson(object));
    }

    public void logException(Throwable throwable) {
        // getStackTraceString renders the throwable's stack trace, including any causes, as a
        // single string that is stored as an error entry.
        error(callerTag(), Log.getStackTraceString(throwable));
    }

    public void logThrowable(Throwable throwable) {
        error(callerTag(), Log.getStackTraceString(throwable));
    }

    public void logErrorThrowable(Throwable throwable) {
        error(callerTag(), Log.getStackTraceString(throwable));
    }

    public void errorThrowable(Throwable throwable) {
        error(callerTag(), Log.getStackTraceString(throwable));
    }

    public void info(String tag, String message) {
        Logger.infoChunked(tag, "" + message);

        final LogStore logStore = LogStore.obtain();
        logStore.addLog("info", tag, message);
    }

    public void infoCaller(String message) {
        info(callerTag(), "" + message);
    }

    public void logInfoCaller(String message) {
        info(callerTag(), "" + message);
    }

    public void infoObject(String message, Object object) {
        info(callerTag(), message + " " + gson.toJson(object));
    }

    public void infoTagged(String tag, String message, Object object) {
        info(tag, message + " " + gson.toJson(object));
    }

    public void warn(String tag, String message) {
        Logger.warn(tag, "" + message);

        final LogStore logStore = LogStore.obtain();
        logStore.addLog("warn", tag, message);
    }

    public void warnCaller(String message) {
        warn(callerTag(), "" + message);
    }

    public void warnObject(String message, Object object) {
        warn(callerTag(), message + " " + gson.toJson(object));
    }

    public void warnThrowable(Throwable throwable) {
        warn(callerTag(), Log.getStackTraceString(throwable));
    }

    public void setUserId(String userId){
        // Recorded as an ordinary info entry under the tag "user.id".
        info("user.id", userId);
    }

    public void setUserName(String userId, String userName, String userIdentifier){
        // Only userIdentifier is written, under the tag "user.name".
        info("user.name", userIdentifier);
    }
}
