/*
 * An input bar holding a white text box, an emotion toggle button and a save button, with emotion
 * and plugin panels inflated from a ViewStub and both starting hidden. The constructor inflates
 * the layout, finds the views, inflates the panels, links the emoji bar back to this widget and
 * wraps the text box in an EditTextLimiter. The caller must then call setContentView with the
 * activity's content view to build the KeyboardBinder that switches between the soft keyboard and
 * the panels. setText turns emotion codes into spans with a throwaway EditText that copies the
 * real box's text size.
 */
package im.pgy.widget.emotion;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d.a.b.a.util.StringUtils;
import im.pgy.R;
import im.pgy.keyboard.KeyboardBinder;
import im.pgy.utils.EditTextUtils;
import im.pgy.widget.edittext.EditTextWithByteCountCheck;

public class OnlyUseEmotionWidget extends LinearLayout implements EmotionInputHost {
    EditTextWithByteCountCheck editText;
    private Button saveButton;
    private View pluginView;
    KeyboardBinder keyboardBinder;
    View emotionLayout;
    EmotionListener listener;
    private View pluginLayout;
    private ViewStub pluginStub;
    private ImageView emotionButton;
    private LinearLayout emotionContainer;
    private View.OnLayoutChangeListener layoutChangeListener = new EmotionLayoutChangeListener(this);

    private final Context context;
    private final LayoutInflater inflater;

    public OnlyUseEmotionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        inflater = LayoutInflater.from(context);

        initViews();
    }

    /**
     * Needs this.editText to be found already; its text size is copied so parsed emotions match
     * the real box's text.
     */
    private Editable createEditable(String content) {
        EditText editText = new EditText(context);
        editText.setText(content, TextView.BufferType.SPANNABLE);
        editText.getPaint().setTextSize(this.editText.getPaint().getTextSize());
        EditTextUtils.parseEmotions(context, editText, true);
        return editText.getEditableText();
    }

    private void initViews() {
        // Inflation must come first, since every findViewById below looks inside the inflated
        // layout.
        inflater.inflate(R.layout.only_emoji_layout, this, true);
        LinearLayout llDisplayLayout = (LinearLayout)findViewById(R.id.llDisplayLayout);
        editText = (EditTextWithByteCountCheck) findViewById(R.id.etInputMessage);
        editText.setTextColor(Color.WHITE);
        emotionContainer = (LinearLayout) this.findViewById(R.id.flEmotion);
        emotionButton = (ImageView) this.findViewById(R.id.ivShowEmotions);
        pluginStub = (ViewStub) findViewById(R.id.viewstubPlugin);
        saveButton = (Button) findViewById(R.id.btnSave);
        llDisplayLayout.setAlpha(0.75f);

        // Must run after editText is assigned, because EditTextLimiter is built around it.
        ensurePluginLoaded();
        bindListeners();
    }

    private void bindListeners() {
        saveButton.setOnClickListener(new SaveClickListener(this));
    }

    private void ensurePluginLoaded() {
        // The guard keeps the ViewStub from being inflated twice; after its first inflate the stub
        // has left the layout.
        if (pluginView == null) {
            pluginView = pluginStub.inflate();
            pluginLayout = pluginView.findViewById(R.id.llPluginLayout);
            emotionLayout = pluginView.findViewById(R.id.llEmotionLayout);
            pluginLayout.setVisibility(GONE);
            emotionLayout.setVisibility(GONE);
            ChatInputEmojiView chatInputEmojiText = (ChatInputEmojiView) pluginView.findViewById(R.id.viewBottomBar);
            chatInputEmojiText.setEmotionChatWidget(this);
            new EditTextLimiter(this.editText);
        }
    }

    public void setText(String text) {
        if (editText != null) {
            if (StringUtils.isEmpty(text)) {
                editText.setText("");
            } else {
                editText.setText(createEditable(text));
                // The cursor goes to the length of the trimmed text, so "abc  " puts it at 3.
                editText.setSelection(text.trim().length());
            }
        }
    }

    @Override
    public EditTextWithByteCountCheck getEdtMessageContent() {
        return editText;
    }

    @Override
    public boolean isInputEnabled() {
        return true;
    }

    public void setContentView(View contentView) {
        // Casts the constructor's context to Activity, so the widget must be created with an
        // Activity context.
        keyboardBinder = KeyboardBinder.with((Activity)context).bindContentView(contentView).bindEditText(editText).bindEmotionButton(emotionContainer, emotionButton).bindPanels(emotionLayout,pluginLayout).setListener(new ContentViewListener(this)).build();
    }

    public interface EmotionListener {
        void onEmotionSelected(String content);
        void onSave();
        void onCancel();
    }

    public String getText() {
        if(editText!=null){
            return editText.getText().toString();
        }
        // Returns null only if the text box was not found.
        return null;
    }
}
