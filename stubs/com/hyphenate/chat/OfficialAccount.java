// Stand-in for the customer-service chat SDK (com.hyphenate), which no registry here serves and whose
// chat service can't be had: the service account a message came from.
package com.hyphenate.chat;

public class OfficialAccount {
    private final String img;

    public OfficialAccount(String img) {
        this.img = img;
    }

    public String getImg() {
        return img;
    }
}
