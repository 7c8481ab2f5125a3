/*
 * Animates trailing dots after a base text. setTypingText stores the text as baseText and, on the
 * first call with non-empty text, sends the first message to DotsHandler. Every 500 ms the handler
 * appends a dot until three are shown, clears them on the next tick, writes baseText plus the
 * dots, and posts the next step with the counter in message.what. baseText, dots and started are
 * shared between the view and the handler. Rescheduling stops once the view is no longer reachable
 * or started is false.
 */
package im.pgy.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import com.d.a.b.a.util.StringUtils;
import com.lanvevo.android.cache.ref.WeakRefs;

import java.lang.ref.WeakReference;

public class TypingLoadingText extends TextView {
    private String baseText;
    private boolean started;
    private StringBuilder dots = new StringBuilder();
    DotsHandler dotsHandler;

    public TypingLoadingText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initialize();
    }

    private void initialize() {
        // Captures the text from the layout so the dots animate after it until setTypingText
        // replaces it.
        baseText = getText().toString();
        dotsHandler = new DotsHandler(this);
    }

    public void setTypingText(String type) {
        setText(type);
        baseText = getText().toString();
        // The loop is started only while started is false and the text is non-empty; later calls
        // just swap baseText, and the running loop picks it up on its next tick.
        if (!StringUtils.isEmpty((CharSequence) getText().toString()) && !started) {
            // Clearing the dots first makes the first frame start from no dots.
            dots.delete(0, dots.length());
            dotsHandler.sendEmptyMessage(0);
        }
        started = true;
    }

    private static class DotsHandler extends Handler {
        /**
         * A weak reference keeps pending messages from holding the view.
         */
        private WeakReference<TypingLoadingText> textRef;

        public DotsHandler(TypingLoadingText target) {
            this.textRef = new WeakReference(target);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // If the view is gone, the handler returns without posting, which ends the loop.
            if (WeakRefs.isAlive(this.textRef)) {
                TypingLoadingText targetTextView = (TypingLoadingText) this.textRef.get();
                if (!targetTextView.started) {
                    targetTextView.dots.delete(0, targetTextView.dots.length());
                    return;
                }
                // message.what counts the dots shown; after three the dots start over
                int what = message.what;
                int nextWhat = what + 1;
                // The cycle runs over four frames, 2 s in all: what 0 shows one dot, 1 shows two,
                // 2 shows three, and 3 shows none before the counter returns to 0.
                if (what >= 3) {
                    targetTextView.dots.delete(0, targetTextView.dots.length());
                    nextWhat = 0;
                } else {
                    targetTextView.dots.append(".");
                }
                targetTextView.setText(targetTextView.baseText + targetTextView.dots.toString());
                sendEmptyMessageDelayed(nextWhat, 500);
            }
        }
    }
}
