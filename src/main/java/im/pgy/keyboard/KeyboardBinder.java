/*
 * Wires an input bar so that the soft keyboard and the emotion and plugin panels never show
 * together. Callers chain with, the bind methods and setListener, then call build, which installs
 * the click and touch listeners. Those listeners read the bound views at event time, so build
 * needs every view bound first. The setListener call is optional.
 */
package im.pgy.keyboard;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import im.pgy.utils.KeyboardHider;

/**
 * Switches an input bar between the soft keyboard and its panels: the emotion button opens the
 * emotion panel in the keyboard's place (and back), a tap in the edit text brings the keyboard
 * back over an open panel, and a touch on the content closes both and tells the listener.
 */
public class KeyboardBinder {
    public interface Listener {
        void onContentTouched();
    }

    private final Activity activity;
    private View contentView;
    private EditText editText;
    private View emotionButton;
    private ImageView emotionIcon;
    private View emotionPanel;
    private View pluginPanel;
    private Listener listener;

    private KeyboardBinder(Activity activity) {
        this.activity = activity;
    }

    /**
     * Only this factory creates binders; the constructor is private.
     */
    public static KeyboardBinder with(Activity activity) {
        return new KeyboardBinder(activity);
    }

    public KeyboardBinder bindContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public KeyboardBinder bindEditText(EditText editText) {
        this.editText = editText;
        return this;
    }

    /**
     * button takes the taps; icon shows selected while the emotion panel is open.
     */
    public KeyboardBinder bindEmotionButton(View button, ImageView icon) {
        this.emotionButton = button;
        this.emotionIcon = icon;
        return this;
    }

    public KeyboardBinder bindPanels(View emotionPanel, View pluginPanel) {
        this.emotionPanel = emotionPanel;
        this.pluginPanel = pluginPanel;
        return this;
    }

    public KeyboardBinder setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Each setOn...Listener call replaces any listener that the view already had.
     */
    public KeyboardBinder build() {
        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on the button closes the open emotion panel and brings the keyboard
                // back.
                if (emotionPanel.getVisibility() == View.VISIBLE) {
                    hidePanels();
                    KeyboardHider.showSoftInput(editText);
                } else {
                    // The keyboard is hidden and the plugin panel closed first, so that only the
                    // emotion panel takes the space.
                    KeyboardHider.hide(activity, editText);
                    pluginPanel.setVisibility(View.GONE);
                    emotionPanel.setVisibility(View.VISIBLE);
                    emotionIcon.setSelected(true);
                }
            }
        });
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acting on ACTION_UP only means a tap is handled once, at release.
                if (event.getAction() == MotionEvent.ACTION_UP && isPanelShown()) {
                    hidePanels();
                    KeyboardHider.showSoftInput(editText);
                }
                // The edit text still handles the touch itself (cursor, selection).
                return false;
            }
        });
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acting on ACTION_DOWN closes everything as soon as a touch starts; returning
                // false lets the content still scroll or click.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    KeyboardHider.hide(activity, editText);
                    hidePanels();
                    if (listener != null) {
                        listener.onContentTouched();
                    }
                }
                return false;
            }
        });
        return this;
    }

    /**
     * Either panel counts, so tapping the edit text also closes the plugin panel.
     */
    private boolean isPanelShown() {
        return emotionPanel.getVisibility() == View.VISIBLE || pluginPanel.getVisibility() == View.VISIBLE;
    }

    private void hidePanels() {
        emotionPanel.setVisibility(View.GONE);
        pluginPanel.setVisibility(View.GONE);
        // Deselecting the icon keeps it in step with the emotion panel, which is now hidden.
        emotionIcon.setSelected(false);
    }
}
