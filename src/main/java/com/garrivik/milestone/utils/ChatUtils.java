/*
 * Singleton holding chat helpers: HTML-decoding chat text and pulling the photo data out of a
 * vCard string. Decoding walks each chat and then its parent chain, so quoted parents are decoded
 * along with the reply. The instance comes from Companion.getInstance with double-checked locking
 * on the volatile mInstance.
 */
package com.garrivik.milestone.utils;

import com.garrivik.milestone.models.Chats;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ChatUtils extends BaseUtils {

    @Nullable
    private static volatile ChatUtils mInstance;

    @NotNull
    public static final Companion Companion = new Companion();

    private ChatUtils() {
    }

    /**
     * The chat's own text is decoded first, then the method recurses into the parent, so a reply
     * and every ancestor above it are rewritten in place.
     */
    public final void decodeContentInChat(@NotNull Chats chat) {
        if (ObjectHelper.isNotEmpty(chat.getText())) {
            StringUtils instance = StringUtils.Companion.getInstance();
            String text = chat.getText();
            chat.setText(instance.decodeHTMLCodes(text));
        }
        Chats parentData = chat.getParent();
        if (parentData != null) {
            decodeContentInChat(parentData);
        }
    }

    public final void decodeContentInChatsText(@NotNull List<Chats> chats) {
        if (ObjectHelper.isNotEmpty(chats)) {
            Iterator<Chats> it = chats.iterator();
            while (it.hasNext()) {
                decodeContentInChat(it.next());
            }
        }
    }

    @Nullable
    public final String getPhotoFromVcf(@Nullable String vcfString) {
        String photoTag = "PHOTO;";
        String endTag = "END:VCARD";
        String photo = null;
        if (vcfString != null) {
            if (vcfString.contains(photoTag)) {
                int index = vcfString.indexOf(photoTag, 0);
                String substring = vcfString.substring(index);
                int start = index + substring.indexOf(":", 0) + 1;
                int end = vcfString.indexOf(endTag, 0);
                if (end >= start) {
                    photo = vcfString.substring(start, end);
                }
            }
        }
        return photo;
    }

    @NotNull
    public static final ChatUtils getInstance() {
        return Companion.getInstance();
    }

    public static final class Companion {
        @NotNull
        public final ChatUtils getInstance() {
            // The same double-checked locking as in BuildUtils: the second null check inside the
            // lock stops a second instance from being created.
            if (mInstance == null) {
                synchronized (ChatUtils.class) {
                    if (mInstance == null) {
                        mInstance = new ChatUtils();
                    }
                }
            }
            ChatUtils chatUtils = mInstance;
            return chatUtils;
        }

        private Companion() {
        }
    }
}
