package app.chat;

/**
 * Callbacks a chat screen implements to show errors or toasts, open a chat by id, refresh, or
 * hide the mention suggestions.
 */
public interface ChatActionListener {
    void showError(String message);

    void openChat(String chatId);

    void refresh();

    void showToast(String message);

    void hideSuggestions();
}
