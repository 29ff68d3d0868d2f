// Stand-in for the customer-service chat SDK (com.hyphenate), which no registry here serves and whose
// chat service can't be had: builds the intent that opens the chat screen.
package com.hyphenate.helpdesk.easeui.util;

import android.content.Context;
import android.content.Intent;

public class IntentBuilder {
    public static final String SERVICE_NUMBER = "service_number";
    public static final String TITLE = "title";
    public static final String SHOW_NICK = "show_nick";
    private final Intent intent = new Intent();
    private final Context context;

    public IntentBuilder(Context context) {
        this.context = context;
    }

    public IntentBuilder setTargetClass(Class<?> target) {
        intent.setClass(context, target);
        return this;
    }

    public IntentBuilder setServiceIMNumber(String number) {
        intent.putExtra(SERVICE_NUMBER, number);
        return this;
    }

    public IntentBuilder setTitleName(String title) {
        intent.putExtra(TITLE, title);
        return this;
    }

    public IntentBuilder setShowUserNick(boolean show) {
        intent.putExtra(SHOW_NICK, show);
        return this;
    }

    public Intent build() {
        return intent;
    }
}
