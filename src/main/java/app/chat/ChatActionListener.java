package app.chat;

/**
 * Callbacks a chat screen implements to show errors or toasts, open a chat by id, or refresh.
 */
public interface ChatActionListener {
    void showError(String message);

    void openChat(String chatId);

    void refresh();

    void showToast(String message);
}
