/*
 * Base activity that, on every onStart, builds a fresh image back button for the left of the
 * navigation bar, sets a white title and wires the search icon. The back button and the left menu
 * bar each route clicks through listeners built around this activity. The title comes from
 * getActionBarTitle, which by default reads the text already in the title view after
 * onPrepareTitle runs.
 */
package im.pgy.mainview;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import im.pgy.R;
import im.pgy.utils.ViewUtils;
import im.pgy.widget.NavigationBarButton;

public abstract class BaseActivityWithBack extends BaseActivity {
    private NavigationBarButton backButton;

    protected NavigationBarButton getBackButton() {
        return backButton;
    }

    protected void onPrepareTitle() {
    }

    protected void initBackButton() {
        backButton = new NavigationBarButton(this, R.drawable.top_bar_back);
        backButton.setType(NavigationBarButton.ButtonType.image);
        backButton.setOnClickListener(new BackBarClickListener(this));
        this.setLeftMenu2(backButton);
        this.getNavigationBar().getTitleView().setTextColor(Color.WHITE);

        String title = getActionBarTitle();
        this.setTitleText(title);

        getNavigationBar().getLeftMenuBar().setOnClickListener(new BackNavClickListener(this));
    }

    protected void initSearchButton() {
        getNavigationBar().getIvSearch().setOnClickListener(new ActionBarClickListener(this));
        ViewUtils.setVisibility(isSearchEnabled(), getNavigationBar().getIvSearch());
    }

    protected boolean isSearchEnabled() {
        return false;
    }

    protected void onHeaderAdded(View headerView) {
    }

    protected void onBackButtonClick(View sender) {
        onBackPressed();
    }

    /**
     * The title the bar shows; getTitleText unless a subclass names it here.
     */
    protected String getActionBarTitle() {
        return getTitleText();
    }

    protected String getTitleText() {
        String title = null;
        if (this.getNavigationBar() != null && this.getNavigationBar().getTitleView() != null) {
            // onPrepareTitle runs only when the bar and title view exist, giving subclasses a
            // chance to set the text before it is read; otherwise the result is null.
            onPrepareTitle();
            title = this.getNavigationBar().getTitleView().getText().toString();
        }
        return title;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears the selected state of the button from the previous start before a new button
        // replaces it.
        if (backButton != null) {
            backButton.setSelected(false);
        }
        initBackButton();
        initSearchButton();
    }
}
