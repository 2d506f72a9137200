package app.chat.handler;

import com.garrivik.core.extensions.ExtensionsKt;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.models.ChatTypingRequest;

import app.network.BaseSocketHandler;
import app.network.ResponseParser;
import app.network.ResponseUtils;
import chat.ChatApi;
import hc.n_2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChatTypingParser extends BaseSocketHandler implements ResponseParser<ChatApi> {

    @Nullable
    private static volatile ChatTypingParser instance;

    private ChatTypingParser() {
        super();
    }

    @Nullable
    @Override
    public Object parseWithRequest(@Nullable n_2 request, @NotNull n_2 responseObject, @NotNull ChatApi service) {
        ChatTypingRequest chatTypingRequest = null;
        try {
            n_2 jsonObject = ExtensionsKt.optJsonObject(responseObject, "result");
            chatTypingRequest = getGson().g(jsonObject, ChatTypingRequest.class);
        } catch (Exception e) {
            // Unlike the delete and list parsers, this failure is logged at error level. It is
            // still swallowed, so the event is posted anyway.
            SCLogsManager.getInstance().errorThrowable(e);
        }
        service.postTypingEvent(chatTypingRequest);
        return chatTypingRequest;
    }

    @NotNull
    @Override
    public Object parse(@NotNull n_2 responseObject, @NotNull ChatApi service) {
        return ResponseUtils.parseError(responseObject);
    }

    public static final class InstanceHolder {
        private InstanceHolder() {}

        @NotNull
        public final ChatTypingParser getOrCreate() {
            // The recheck inside the lock stops two threads that both passed the unlocked check
            // from each building an instance.
            if (instance == null) {
                synchronized (ChatTypingParser.class) {
                    if (instance == null) {
                        instance = new ChatTypingParser();
                    }
                }
            }
            return instance;
        }
    }

    @NotNull
    public static final ChatTypingParser obtain() {
        return holder.getOrCreate();
    }

    @NotNull
    public static final ChatTypingParser.InstanceHolder holder = new ChatTypingParser.InstanceHolder();
}
