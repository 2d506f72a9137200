/*
 * Talks to an external translation service through the inherited socket handler. translateTexts
 * and fetchLanguages each build a request with the provider key and target language, register the
 * singleton as listener and a parser under the service URL, apply setPostCloudType and dispatch.
 * Results come back through the TranslateCallback methods. These post a TranslateSuccessEvent, or
 * save the supported languages and post a LanguageSuccessEvent, on the shared component. The
 * service URL is read from settings on each use, so listener and parser keys follow the current
 * setting.
 */
package translate;

import app.network.SocketMessageHandler;

import com.garrivik.milestone.BaseApplication;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.translate.models.Language;
import com.garrivik.milestone.translate.models.Translate;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;

import com.google.gson.JsonObject;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import app.events.SharedComponentHolder;
import app.network.ResponseParser;
import app.prefs.AppSettings;
import app.config2.AppContext;
import event.LanguageSuccessEvent;
import event.TranslateSuccessEvent;
import translateparsers.LanguagesParser;
import translate2.TranslateParser;

public class TranslateApi extends SocketMessageHandler implements TranslateCallback {

    /**
     * Volatile, so the unlocked check in getInstance never hands out a partly built object.
     */
    private static volatile TranslateApi instance;

    private TranslateApi() {
        //Empty Constructor
    }

    public static TranslateApi getInstance() {
        if (instance == null) {
            synchronized (TranslateApi.class) {
                if (instance == null) {
                    instance = new TranslateApi();
                }
            }
        }
        return instance;
    }

    /**
     * Saves the handler against service name
     */
    public void addListener(String url, TranslateCallback handler) {
        // Only the first handler per URL is stored; both request methods pass the singleton, so
        // repeat calls are no-ops.
        if (handlers.containsKey(url)) {
            return;
        }
        handlers.put(url, handler);
    }

    /** The translation service's address: the "translate_url" setting, else Google's. */
    private static String translateUrl() {
        return AppSettings.getString("translate_url", "https://translation.googleapis.com/language/translate/v2");
    }

    /**
     * For language translation
     */
    public void translateTexts(List<String> queries, String target, String request_postId, String request_commentId, String request_feedbackId, String request_chatId) {
        JsonObject request = new JsonObject();
        // The key is looked up through AppContext.getString with the user agent provider's key,
        // not taken from settings.
        request.addProperty("key", AppContext.getInstance().getString(BaseApplication.userAgentProvider.getProviderKey()));
        request.addProperty("isExternal", Boolean.TRUE);
        request.addProperty("target", target);
        request.addProperty("format", "html");
        // All queries travel together in one request, as the "q" element built by toJsonElement.
        request.add("q", toJsonElement(queries));
        JsonObject requestDef = mergeParams(buildRequest(translateUrl(), null, 0, false), request);

        // Each id is added only when non-null; the feedback id is stored under "extra_replyId",
        // not a feedback name.
        if (request_postId != null) {
            requestDef.addProperty("extra_postId", request_postId);
        }
        if (request_commentId != null) {
            requestDef.addProperty("extra_commentId", request_commentId);
        }
        if (request_feedbackId != null) {
            requestDef.addProperty("extra_replyId", request_feedbackId);
        }
        if (request_chatId != null) {
            requestDef.addProperty("extra_chatId", request_chatId);
        }
        addListener(translateUrl(), getInstance());
        registerParser(translateUrl(), TranslateParser.getInstance());
        setPostCloudType(requestDef);
        dispatchRequest(requestDef);
    }

    /**
     * Fetch Languages
     */
    public void fetchLanguages(String target) {
        JsonObject request = new JsonObject();
        request.addProperty("key", AppContext.getInstance().getString(BaseApplication.userAgentProvider.getProviderKey()));
        request.addProperty("isExternal", Boolean.TRUE);
        request.addProperty("target", target);
        // With the default setting this targets .../language/translate/v2/languages; the request
        // has no "q" or "format".
        JsonObject requestDef = mergeParams(buildRequest(translateUrl() + "/languages", null, 0, false), request);

        addListener(translateUrl() + "/languages", getInstance());
        registerParser(translateUrl() + "/languages", LanguagesParser.obtain());
        setPostCloudType(requestDef);
        dispatchRequest(requestDef);
    }

    @Override
    public void onTranslated(@Nullable Translate translateModel, String postId, String commentId, String feedbackId, String chatId, String target) {
        SharedComponentHolder.getComponent().post(new TranslateSuccessEvent(postId, commentId, feedbackId, chatId, target));
    }

    private static void persistLanguages(Language languageModel) {
        // On null nothing is saved and no LanguageSuccessEvent is posted, so listeners get no
        // event and only a warning is logged.
        if (languageModel != null) {
            CommentActions.getInstance().saveSupportedLanguages(languageModel.getlanguages());
            SharedComponentHolder.getComponent().post(new LanguageSuccessEvent(languageModel.getlanguages()));
        } else {
            SCLogsManager.getInstance().warnCaller("languageModel is null");
        }
    }

    @Override
    public void onTranslateFinished() {
        //No Implementation
    }

    @Override
    public void onLanguagesLoaded(@Nullable Language languageModel) {
        // The save and event post are handed to runHeavyWeightTask instead of running inline on
        // the caller's thread.
        GarriVikBackgroundThread.runHeavyWeightTask(() -> persistLanguages(languageModel));
    }

    @Override
    public Object parseSuccess(ResponseParser servParser, JsonObject requestObject, JsonObject responseObject) {
        // The parser gets this object as its callback argument.
        return servParser.parseWithRequest(responseObject, requestObject, this);
    }

    @Override
    public Object parseError(ResponseParser errParser, JsonObject responseObject) {
        return errParser.parse(responseObject, this);
    }
}
