// Stand-in for the autoscrolltextview library, which no registry here serves: a TextSwitcher that
// shows its lines one after another, sliding each up.
package com.paradoxie.autoscrolltextview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class VerticalTextview extends TextSwitcher {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> lines = new ArrayList<>();
    private long stillTime = 3000;
    private int index = -1;

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextList(List<String> list) {
        lines.clear();
        lines.addAll(list);
    }

    /** Makes the two line views: text size in sp, padding in px, text colour. */
    public void setText(float textSize, int padding, int textColor) {
        removeAllViews();
        setFactory(() -> {
            TextView text = new TextView(getContext());
            text.setTextSize(textSize);
            text.setPadding(padding, padding, padding, padding);
            text.setTextColor(textColor);
            text.setSingleLine();
            return text;
        });
    }

    public void setTextStillTime(long time) {
        stillTime = time;
    }

    public void setAnimTime(long time) {
        TranslateAnimation in = new TranslateAnimation(0, 0, 100, 0);
        in.setDuration(time);
        TranslateAnimation out = new TranslateAnimation(0, 0, 0, -100);
        out.setDuration(time);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void startAutoScroll() {
        handler.removeCallbacksAndMessages(null);
        next();
    }

    public void stopAutoScroll() {
        handler.removeCallbacksAndMessages(null);
    }

    private void next() {
        if (lines.isEmpty()) {
            return;
        }
        index = (index + 1) % lines.size();
        setText(lines.get(index));
        handler.postDelayed(this::next, stillTime);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }
}
