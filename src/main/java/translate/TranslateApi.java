package translate;

import app.network.SocketMessageHandler;

import com.garrivik.milestone.BaseApplication;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.translate.models.Language;
import com.garrivik.milestone.translate.models.Translate;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;

import hc.n_2;

import java.util.List;

import org.jetbrains.annotations.Nullable;

import app.events.AppEventBus;
import app.network.ResponseParser;
import app.config2.AppContext;
import event.LanguageSuccessEvent;
import event.TranslateSuccessEvent;
import translateparsers.LanguagesParser;
import translateparsers.TranslationParser;

/**
 * Singleton that calls the Google Cloud Translation v2 REST endpoints directly and reposts the
 * results on the app event bus.
 */
public class TranslateApi extends SocketMessageHandler implements TranslateCallback {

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
        if (handlers.containsKey(url)) {
            return;
        }
        handlers.put(url, handler);
    }

    /**
     * For language translation
     */
    public void translateTexts(List<String> queries, String target, String request_postId, String request_commentId, String request_feedbackId, String request_chatId) {
        n_2 request = new n_2();
        // The key is read from AppContext using the key reference supplied by the user-agent
        // provider.
        request.v("key", AppContext.getInstance().getString(BaseApplication.userAgentProvider.getProviderKey()));
        request.s("isExternal", Boolean.TRUE);
        request.v("target", target);
        // "html" makes the service treat the queries as HTML, so markup in them is kept intact.
        request.v("format", "html");
        request.r("q", toJsonElement(queries));
        // Built without a base request and then merged with the params set above.
        n_2 requestDef = mergeParams(buildRequest("https://translation.googleapis.com/language/translate/v2", null, 0, false), request);

        // Ids are sent only when non-null. Note that feedbackId travels under "extra_replyId".
        if (request_postId != null) {
            requestDef.v("extra_postId", request_postId);
        }
        if (request_commentId != null) {
            requestDef.v("extra_commentId", request_commentId);
        }
        if (request_feedbackId != null) {
            requestDef.v("extra_replyId", request_feedbackId);
        }
        if (request_chatId != null) {
            requestDef.v("extra_chatId", request_chatId);
        }
        // Only the first handler for a URL is kept, so repeated calls do not re-register.
        addListener("https://translation.googleapis.com/language/translate/v2", getInstance());
        registerParser("https://translation.googleapis.com/language/translate/v2", TranslationParser.obtain());
        setPostCloudType(requestDef);
        dispatchRequest(requestDef);
    }

    /**
     * Fetch Languages
     */
    public void fetchLanguages(String target) {
        n_2 request = new n_2();
        request.v("key", AppContext.getInstance().getString(BaseApplication.userAgentProvider.getProviderKey()));
        request.s("isExternal", Boolean.TRUE);
        request.v("target", target);
        n_2 requestDef = mergeParams(buildRequest("https://translation.googleapis.com/language/translate/v2/languages", null, 0, false), request);

        addListener("https://translation.googleapis.com/language/translate/v2/languages", getInstance());
        registerParser("https://translation.googleapis.com/language/translate/v2/languages", LanguagesParser.obtain());
        setPostCloudType(requestDef);
        dispatchRequest(requestDef);
    }

    @Override
    public void onTranslated(@Nullable Translate translateModel, String postId, String commentId, String feedbackId, String chatId, String target) {
        // translateModel is not used here. The event carries only the ids and the target.
        AppEventBus.getInstance().post(new TranslateSuccessEvent(postId, commentId, feedbackId, chatId, target));
    }

    private static void persistLanguages(Language languageModel) {
        // A null model is logged, and in that case nothing is cached or posted.
        if (languageModel != null) {
            MemoryCache.Companion.getInstance().setLanguages(languageModel.getlanguages());
            AppEventBus.getInstance().post(new LanguageSuccessEvent(languageModel.getlanguages()));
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
        // Keeps the caching and broadcast off the thread that delivered the response.
        GarriVikBackgroundThread.runHeavyWeightTask(() -> persistLanguages(languageModel));
    }

    @Override
    public Object parseSuccess(ResponseParser servParser, n_2 requestObject, n_2 responseObject) {
        return servParser.parseWithRequest(responseObject, requestObject, this);
    }

    @Override
    public Object parseError(ResponseParser errParser, n_2 responseObject) {
        return errParser.parse(responseObject, this);
    }
}
