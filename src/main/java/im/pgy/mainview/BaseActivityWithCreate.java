/*
 * Base activity that adds a create button on the right of the navigation bar, after the base
 * onCreate has built the bar. Its clicks go through a listener built around this activity, and
 * subclasses supply onCreateClicked.
 */
package im.pgy.mainview;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import im.pgy.R;
import im.pgy.widget.NavigationBarButton;

public abstract class BaseActivityWithCreate extends BaseActivityWithBack {
    View.OnClickListener createClickListener = new CreateActivityClickListener(this);
    private int createIconResId = R.drawable.add_icon;
    protected NavigationBarButton createButton;

    public NavigationBarButton getCreateButton() {
        return createButton;
    }

    protected abstract void onCreateClicked();

    private void initCreateButton() {
        createButton = new NavigationBarButton(this, createIconResId);
        bindCreateButton();
    }

    private void bindCreateButton() {
        createButton.setOnClickListener(createClickListener);
        this.setRightMenu2(createButton);
    }

    /**
     * Swaps the icon for text: it hides the image view and shows the text view with the given
     * string, in white at 16 dp. Call it only after onCreate, since createButton is null before
     * then.
     */
    public void setCreateButtonText(int resId) {
        getCreateButton().getBgImageView().setVisibility(View.GONE);
        getCreateButton().getTextView().setVisibility(View.VISIBLE);
        getCreateButton().getTextView().setText(getString(resId));
        getCreateButton().getTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        getCreateButton().getTextView().setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initCreateButton();
    }
}
