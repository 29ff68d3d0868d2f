// Stand-in for the customer-service chat SDK (com.hyphenate), which no registry here serves and whose
// chat service can't be had: reads the agent of a message.
package com.hyphenate.helpdesk.model;

import com.hyphenate.chat.Message;

public class MessageHelper {
    public static AgentInfo getAgentInfo(Message message) {
        return message.getAgentInfo();
    }
}
