/*
 * A row view with a left icon, a title, an optional description and a right icon, built from the
 * double_item_row layout. Both constructors take an AttributeSet, so the row is made from XML
 * attributes. Construction reads the styled attributes into fields first, then inflates the
 * layout, finds the four child views and pushes every field into them through refreshViews.
 * refreshViews needs both the values and the views, so that order matters. Getters return the
 * stored fields, and each setter updates its field and its child view together, so the two stay in
 * step.
 */
package im.pgy.widget.itemrow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import im.pgy.R;
import im.pgy.utils.ViewUtils;

public class DoubleItemRow extends RelativeLayout {
    private int leftIconRes;
    private int rightIconRes;
    private String title;
    private float titleSize;
    private int titleColor;
    private String description;
    private float descriptionSize;
    private int descriptionColor;
    private boolean descriptionVisible;
    private ImageView leftIconView;
    private TextView titleView;
    private TextView descriptionView;
    private ImageView rightIconView;

    /**
     * Delegates with default style 0; this is the constructor XML inflation calls.
     */
    public DoubleItemRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleItemRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes must be read before initViews, because initViews ends with refreshViews,
        // which pushes these fields into the children.
        readAttributes(context, attrs);
        initViews(context);
    }

    /**
     * Called once, from initViews, after all four child views are found; the public setters then
     * update one view each.
     */
    private void refreshViews() {
        leftIconView.setImageResource(leftIconRes);
        rightIconView.setImageResource(rightIconRes);
        titleView.setText(title);
        // setTextSize(float) takes sp; readAttributes converts the pixels from getDimension back to
        // sp, so the stored number is applied as sp.
        titleView.setTextSize(titleSize);
        titleView.setTextColor(titleColor);
        descriptionView.setText(description);
        descriptionView.setTextSize(descriptionSize);
        descriptionView.setTextColor(descriptionColor);
        ViewUtils.setVisibility(descriptionVisible, new View[]{descriptionView});
    }

    private void initViews(Context paramContext) {
        // Passing this as root attaches the inflated children directly to this RelativeLayout, so
        // the findViewById calls below search them.
        LayoutInflater.from(paramContext).inflate(getLayoutView(), this);
        leftIconView = ((ImageView) findViewById(R.id.ivLeftIcon));
        rightIconView = ((ImageView) findViewById(R.id.ivRightIcon));
        titleView = ((TextView) findViewById(R.id.tvTitle));
        descriptionView = ((TextView) findViewById(R.id.tvDescription));
        // Fills the freshly found views from the fields readAttributes set.
        refreshViews();
    }


    /**
     * The numeric indices are positions in R.styleable.DoubleItemRow and must follow that array's
     * declared order. Absent attributes fall back to 0 for icons, null for text, 15 and 13 sp for
     * sizes, black for the title and description_color for the description, and visible.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs,R.styleable.DoubleItemRow);
        // Used to turn pixel dimensions back into sp; for example, 30px at a scaledDensity of 2.0
        // is stored as 15.
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        // 读取左图标
        this.leftIconRes = array.getResourceId(0, 0);
        // 读取右图标
        this.rightIconRes = array.getResourceId(7, 0);
        // 读取标题
        this.title = array.getString(1);
        // 标题文字大小
        this.titleSize = array.hasValue(2) ? array.getDimension(2, 0f) / scaledDensity : 15f;
        // 标题文字颜色
        this.titleColor = array.getColor(3, Color.BLACK);
        // 读取说明文字
        this.description = array.getString(4);
        // 说明文字大小
        this.descriptionSize = array.hasValue(5) ? array.getDimension(5, 0f) / scaledDensity : 13f;
        // 说明文字颜色
        this.descriptionColor = array.getColor(6, context.getResources().getColor(R.color.description_color));
        // 是否显示说明文字
        this.descriptionVisible = array.getBoolean(8, true);
        // Returns the TypedArray to the system pool; it must not be read after this.
        array.recycle();
    }
    private int getLayoutView() {
        return R.layout.double_item_row;
    }

    public String getDescription() {
        return this.description;
    }

    public int getDescriptionColor() {
        return this.descriptionColor;
    }

    /**
     * The value is in sp, either converted in readAttributes or as passed to setDescriptionSize.
     */
    public float getDescriptionSize() {
        return this.descriptionSize;
    }

    public int getLeftIcon() {
        return this.leftIconRes;
    }

    public int getRightIcon() {
        return this.rightIconRes;
    }

    public String getTitle() {
        return this.title;
    }

    public int getTitleColor() {
        return this.titleColor;
    }

    public float getTitleSize() {
        return this.titleSize;
    }

    public void setDescription(String paramString) {
        this.description = paramString;
        this.descriptionView.setText(paramString);
    }

    public void setDescriptionColor(int paramInt) {
        this.descriptionColor = paramInt;
        this.descriptionView.setTextColor(paramInt);
    }

    /**
     * The float is taken as sp, because TextView.setTextSize(float) uses that unit.
     */
    public void setDescriptionSize(float paramFloat) {
        this.descriptionSize = paramFloat;
        this.descriptionView.setTextSize(paramFloat);
    }

    /**
     * Takes a drawable resource ID and applies it straight to the left image view.
     */
    public void setLeftIcon(int paramInt) {
        this.leftIconRes = paramInt;
        this.leftIconView.setImageResource(paramInt);
    }

    public void setRightIcon(int paramInt) {
        this.rightIconRes = paramInt;
        this.rightIconView.setImageResource(paramInt);
    }

    public void setTitle(String paramString) {
        this.title = paramString;
        this.titleView.setText(paramString);
    }

    public void setTitleColor(int paramInt) {
        this.titleColor = paramInt;
        this.titleView.setTextColor(paramInt);
    }

    /**
     * Takes sp, like setDescriptionSize, so getTitleSize returns the same unit it was given.
     */
    public void setTitleSize(float paramFloat) {
        this.titleSize = paramFloat;
        this.titleView.setTextSize(paramFloat);
    }
}
