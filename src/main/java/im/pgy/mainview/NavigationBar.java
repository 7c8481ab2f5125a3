/*
 * Custom top bar with left, center and right slots and a title text. The constructor inflates a
 * layout through the overridable inflateLayout, caches the child views and makes a click on the
 * bar send a header-clicked broadcast. Setting a left, right or center button empties that slot
 * before adding and hides the text it would overlap, while each setTitle overload shows the title
 * and hides the center slot, so the last call decides which one is visible. Button heights come
 * from createButtonLayoutParams.
 */
package im.pgy.mainview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import im.pgy.R;
import im.pgy.emoji.EmojiSpans;
import im.pgy.utils.ViewUtils;
import im.pgy.widget.NavigationBarButton;

public class NavigationBar extends RelativeLayout
{
    private final int normalColor = 0x998800;
    private final int highlightColor = 0x999900;

    private RelativeLayout navigationRoot;
    private FrameLayout leftMenuRoot;
    private FrameLayout rightMenuRoot;
    private RelativeLayout centerMenuBar;
    private RelativeLayout leftMenuBar;
    private RelativeLayout rightMenuBar;

    private FrameLayout titleContentLayout;
    private LinearLayout titleContent;

    private TextView titleText;
    private TextView connectingText;

    private ImageView searchIcon;

    private TextView leftContentText;
    private TextView rightContentText;

    /**
     * Text buttons always get the actionbar_button_text_height dimension; image buttons get the
     * larger of that and their background height. Example: default 48 px with a 60 px background
     * gives 60, a 30 px one gives 48. Width always wraps content.
     */
    private RelativeLayout.LayoutParams createButtonLayoutParams(NavigationBarButton button)
    {
        if (button.getNavigationBarButtonCategory().equals(NavigationBarButton.ButtonCategory.image))
        {
            final int defaultHeight = (int) getResources().getDimension(R.dimen.actionbar_button_text_height);
            final int useHeight = (button.getBackgroundHeight() > defaultHeight ? button.getBackgroundHeight() : defaultHeight);
            return new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    useHeight);
        }
        else
        {
            int defHeight = (int) getResources().getDimension(
                    R.dimen.actionbar_button_text_height);
            return new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    defHeight);
        }

    }

    public NavigationBar(Context context)
    {
        this(context, null);
    }

    /**
     * Called by the two-argument constructor before any findViewById, so an override must inflate
     * a layout with the same ids; it runs before subclass field initialisers.
     */
    protected void inflateLayout(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_navigationbar, this, true);
    }

    public NavigationBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        inflateLayout(context);

        // Clicks on the bar itself, not on children that handle their own clicks, send the header
        // broadcast.
        setOnClickListener(new NavigationBarClickListener(this));

        leftMenuRoot = (FrameLayout) findViewById(R.id.flLeftMenuRoot);
        leftMenuBar = (RelativeLayout) findViewById(R.id.rlLeftMenuBar);

        leftContentText = (TextView) findViewById(R.id.tvContentLeft);

        rightMenuRoot = (FrameLayout) findViewById(R.id.flRightMenuRoot);
        rightMenuBar = (RelativeLayout) findViewById(R.id.rlRightMenuBar);
        rightContentText = (TextView) findViewById(R.id.tvContentRight);

        titleContentLayout = (FrameLayout) findViewById(R.id.titleContentLayout);
        titleContent = (LinearLayout) findViewById(R.id.llTitleContent);
        titleText = (TextView) findViewById(R.id.tvTitle);
        centerMenuBar = (RelativeLayout) findViewById(R.id.rlCenterMenuBar);
        connectingText = (TextView) findViewById(R.id.tvConnecting);

        navigationRoot = (RelativeLayout) findViewById(R.id.navigationRoot);

        searchIcon = (ImageView) findViewById(R.id.ivSearch);
    }

    public RelativeLayout getCenterViewRoot() {
        return centerMenuBar ;
    }

    public ImageView getIvSearch() {
        return searchIcon;
    }

    public RelativeLayout getLeftMenuBar() {
        return leftMenuBar;
    }

    public RelativeLayout getRightMenuBar() {
        return rightMenuBar;
    }

    public FrameLayout getRightMenuRoot() {
        return rightMenuRoot;
    }

    public LinearLayout getTitleContent() {
        return titleContent;
    }

    public TextView getTitleView() {
        return titleText;
    }

    public final void setCenterMenu(NavigationBarButton centerMenu) {
        // Hides the title and empties the slot even for a null button, leaving it blank; a
        // non-null button is centred, -1 being RelativeLayout.TRUE.
        titleText.setVisibility(View.GONE);
        centerMenuBar.setVisibility(View.VISIBLE);
        centerMenuBar.removeAllViews();
        if (centerMenu != null) {
            LayoutParams params = createButtonLayoutParams(centerMenu);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            centerMenuBar.addView(centerMenu, params);
        }
    }

    public final void setCenterView(View centerView) {
        // Unlike setCenterMenu, null leaves the title and slot untouched; the view is added with
        // default layout params.
        if (centerView != null) {
            titleText.setVisibility(View.GONE);
            centerMenuBar.setVisibility(View.VISIBLE);
            centerMenuBar.removeAllViews();
            centerMenuBar.addView(centerView);
        }
    }

    public final void setLeftMenu(NavigationBarButton leftMenu) {
        // Content is set up before background here, while setRightMenu does the reverse; padding
        // is zeroed before adding.
        leftContentText.setVisibility(View.GONE);
        leftMenuBar.setVisibility(View.VISIBLE);
        leftMenuBar.removeAllViews();
        if (leftMenu != null) {
            leftMenu.setupContent();
            leftMenu.setupBackground();
            leftMenu.setPadding(0, 0, 0, 0);
            LayoutParams params = createButtonLayoutParams(leftMenu);
            params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            leftMenuBar.addView(leftMenu, params);
        }
    }

    public final void setNavigationRootColor(Drawable color)
    {
        // A null drawable falls back to the cached plag_blue colour.
        navigationRoot.setBackgroundDrawable(color == null ? ViewUtils.getCachedDrawable(R.color.plag_blue) : color);
    }

    public final void setRightMenu(NavigationBarButton button) {
        // The button takes the fixed navigationBar_rightButton id; its params are set on it before
        // addView.
        rightContentText.setVisibility(View.GONE);
        rightMenuBar.setVisibility(View.VISIBLE);
        rightMenuBar.removeAllViews();
        if (button != null) {
            button.setId(R.id.navigationBar_rightButton);
            button.setupBackground();
            button.setupContent();
            button.setPadding(0, 0, 0, 0);
            LayoutParams params = createButtonLayoutParams(button);
            params.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            button.setLayoutParams(params);
            rightMenuBar.addView(button);
        }
    }

    public final void setTitle(int title)
    {
        // An id of 0 or below is ignored and the bar stays as it was.
        if (title > 0)
        {
            // The 16 dp left inset is added only when both left views are GONE, INVISIBLE counting
            // as shown; padding is not recomputed later, so set the left side before the title.
            if (leftContentText.getVisibility() == View.GONE && leftMenuBar.getVisibility() == View.GONE)
            {
                titleText.setPadding(ViewUtils.dpToPx(16f), 0, 0, 0);
            }
            else
            {
                titleText.setPadding(0, 0, 0, 0);
            }

            // Clears compound drawables; this overload alone leaves the title's clickable state
            // unchanged.
            titleText.setCompoundDrawables(null, null, null, null);
            titleText.setVisibility(View.VISIBLE);
            centerMenuBar.setVisibility(View.GONE);
            titleText.setText(title);
        }
    }

    public final void setTitle(SpannableStringBuilder title)
    {
        // Same flow as the int overload, plus setClickable(false).
        if (title != null)
        {
            if (leftContentText.getVisibility() == View.GONE && leftMenuBar.getVisibility() == View.GONE)
            {
                titleText.setPadding(ViewUtils.dpToPx(16f), 0, 0, 0);
            }
            else
            {
                titleText.setPadding(0, 0, 0, 0);
            }

            titleText.setCompoundDrawables(null, null, null, null);
            titleText.setClickable(false);
            titleText.setVisibility(View.VISIBLE);
            centerMenuBar.setVisibility(View.GONE);
            titleText.setText(title);
        }
    }

    public final void setTitle(Spanned title)
    {
        // Matches the SpannableStringBuilder overload; a SpannableStringBuilder argument picks
        // that more specific one.
        if (title != null)
        {
            if (leftContentText.getVisibility() == View.GONE && leftMenuBar.getVisibility() == View.GONE)
            {
                titleText.setPadding(ViewUtils.dpToPx(16f), 0, 0, 0);
            }
            else
            {
                titleText.setPadding(0, 0, 0, 0);
            }

            titleText.setCompoundDrawables(null, null, null, null);
            titleText.setClickable(false);
            titleText.setVisibility(View.VISIBLE);
            centerMenuBar.setVisibility(View.GONE);
            titleText.setText(title);
        }
    }

    public final void setTitle(String title)
    {
        if (title != null)
        {
            if (leftContentText.getVisibility() == View.GONE && leftMenuBar.getVisibility() == View.GONE)
            {
                titleText.setPadding(ViewUtils.dpToPx(16f), 0, 0, 0);
            }
            else
            {
                titleText.setPadding(0, 0, 0, 0);
            }

            titleText.setCompoundDrawables(null, null, null, null);
            titleText.setClickable(false);
            titleText.setVisibility(View.VISIBLE);
            centerMenuBar.setVisibility(View.GONE);
            // Text goes through EmojiSpans.setEmojiText instead of setText, unlike the other
            // overloads.
            EmojiSpans.setEmojiText(title, titleText);
        }
    }

    protected void setTitleViewDesc(int titleViewDesc) {
        getLeftMenuBar().setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout locationLayout = new LinearLayout(getContext());
        locationLayout.setLayoutParams(layoutParams);
    }

}
