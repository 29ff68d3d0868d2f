// Stand-in for the customer-service chat SDK (com.hyphenate), which no registry here serves and whose
// chat service can't be had: the client; its login is kept in SharedPreferences across restarts.
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;

public class ChatClient {
    private static final ChatClient INSTANCE = new ChatClient();
    private final ChatManager chatManager = new ChatManager();
    private SharedPreferences session;

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        session = context.getSharedPreferences("chat_session", Context.MODE_PRIVATE);
    }

    public boolean isLoggedInBefore() {
        return currentUserName() != null;
    }

    public String currentUserName() {
        return session.getString("user", null);
    }

    /**
     * Any name and password succeed here; the real client checks them with its server.
     */
    public void login(String userName, String password, Callback callback) {
        session.edit().putString("user", userName).apply();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void logout(boolean unbindToken, Callback callback) {
        session.edit().remove("user").apply();
        chatManager.clear();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public ChatManager chatManager() {
        return chatManager;
    }

    public interface Callback {
        void onSuccess();

        void onError(int code, String error);
    }
}
