// Stand-in for the customer-service chat SDK (com.hyphenate), which no registry here serves and whose
// chat service can't be had: the conversations, one per service number, kept in memory.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatManager {
    private final Map<String, List<Message>> conversations = new HashMap<>();

    /** Puts the message into the conversation with its service number. */
    public void sendMessage(Message message) {
        getConversation(message.to()).add(message);
    }

    public List<Message> getConversation(String serviceNumber) {
        List<Message> messages = conversations.get(serviceNumber);
        if (messages == null) {
            messages = new ArrayList<>();
            conversations.put(serviceNumber, messages);
        }
        return messages;
    }

    void clear() {
        conversations.clear();
    }
}
