// Stand-in for the customer-service chat SDK (com.hyphenate), which no registry here serves and whose
// chat service can't be had: the chat screen. It lists the conversation with the service number,
// drawing each message's avatar and nickname through UIProvider's profile provider, and sends typed text.
package com.hyphenate.helpdesk.easeui.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;

import java.util.List;

public class ChatActivity extends Activity {
    private List<Message> messages;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Message getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Message message = getItem(position);
            LinearLayout row = new LinearLayout(ChatActivity.this);
            ImageView avatar = new ImageView(ChatActivity.this);
            int size = (int) (48 * getResources().getDisplayMetrics().density);
            row.addView(avatar, new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(ChatActivity.this);
            texts.setOrientation(LinearLayout.VERTICAL);
            TextView nick = new TextView(ChatActivity.this);
            TextView text = new TextView(ChatActivity.this);
            text.setText(message.getText());
            texts.addView(nick);
            texts.addView(text);
            row.addView(texts);
            nick.setVisibility(getIntent().getBooleanExtra(IntentBuilder.SHOW_NICK, false) ? View.VISIBLE : View.GONE);
            UIProvider.UserProfileProvider provider = UIProvider.getInstance().getUserProfileProvider();
            if (provider != null) {
                provider.setNickAndAvatar(ChatActivity.this, message, avatar, nick);
            }
            return row;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String number = getIntent().getStringExtra(IntentBuilder.SERVICE_NUMBER);
        messages = ChatClient.getInstance().chatManager().getConversation(number);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra(IntentBuilder.TITLE));
        title.setTextSize(18);
        root.addView(title);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout bar = new LinearLayout(this);
        EditText input = new EditText(this);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(v -> {
            String text = input.getText().toString();
            if (!text.isEmpty()) {
                ChatClient.getInstance().chatManager().sendMessage(Message.createTxtSendMessage(text, number));
                input.setText("");
                adapter.notifyDataSetChanged();
            }
        });
        bar.addView(send);
        root.addView(bar);
        setContentView(root);
    }
}
