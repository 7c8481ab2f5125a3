/*
 * A settings row with a text label on the left and a SwitchButton on the right. Construction runs
 * in three steps: styled attributes are read into fields, the layout is inflated and its two
 * children are looked up, and then the label's text, color, pixel size and margins are applied.
 * Reading and writing the switch state go through small wrappers that do nothing, or report off,
 * when the switch view is null. A click on the switch is reported through OnSwitchCheckedListener
 * with this row's view id.
 */
package im.pgy.widget.itemrow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import im.pgy.R;
import im.pgy.utils.ViewUtils;
import im.pgy.widget.button.SwitchButton;

public class SwitchBtnItemRow extends RelativeLayout {
    private String label;
    private int labelColor;
    private float labelTextSize;
    private int labelMarginLeft;
    private int labelMarginTop;
    private int labelMarginBottom;
    private TextView labelView;
    /**
     * Package-private so SwitchClickHandler can read the checked state when a click arrives.
     */
    SwitchButton switchButton;
    private int switchMarginRight;


    public SwitchBtnItemRow(Context context) {
        this(context, null);
    }

    public SwitchBtnItemRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * applyLayoutParams must come last: it needs the fields from readAttributes and the views from
     * initViews.
     */
    public SwitchBtnItemRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initViews(context);
        applyLayoutParams();
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.switch_btn_item_row_layout, this);
        labelView = (TextView) findViewById(R.id.tvLabel);
        switchButton = (SwitchButton) findViewById(R.id.btnSwitch);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SwitchBtnItemRow);
        // Indices are positions in R.styleable.SwitchBtnItemRow. Margins are truncated to int
        // pixels, while getDimensionPixelSize rounds the text size. Defaults go through
        // ViewUtils.dpToPx: 22dp side margins, 12dp top and bottom margins, 16dp text.
        this.label = array.getString(0);
        // 文字框整体与左边距
        labelMarginLeft = (int) array.getDimension(3, ViewUtils.dpToPx(22f));
        // 按钮与右边距
        this.switchMarginRight = (int) array.getDimension(4, ViewUtils.dpToPx(22f));
        // 标题与上边距
        this.labelMarginTop = (int) array.getDimension(5, ViewUtils.dpToPx(12f));
        // 标题与底边距
        this.labelMarginBottom = (int) array.getDimension(6, ViewUtils.dpToPx(12f));
        // 标题文字大小
        this.labelTextSize = array.getDimensionPixelSize(1, ViewUtils.dpToPx(16f));
        // 标题文字颜色
        this.labelColor = array.getColor(2, Color.parseColor("#333333"));
        array.recycle();
    }

    private void applyLayoutParams() {
        // The size is stored in pixels, so it is applied with COMPLEX_UNIT_PX and not the sp-based
        // overload.
        labelView.setText(label);
        labelView.setTextColor(labelColor);
        // 标题文字大小
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) labelView.getLayoutParams();
        layoutParams.leftMargin = labelMarginLeft;
        layoutParams.topMargin = labelMarginTop;
        layoutParams.bottomMargin = labelMarginBottom;
        // The modified params are set back so the new margins take effect on the next layout pass.
        labelView.setLayoutParams(layoutParams);
        LayoutParams switchParams = (LayoutParams) switchButton.getLayoutParams();
        // Only the right margin changes; the switch keeps its other layout rules from the inflated
        // layout.
        switchParams.rightMargin = switchMarginRight;
        switchButton.setLayoutParams(switchParams);
    }

    /**
     * 按钮事件监听器
     */
    public interface OnSwitchCheckedListener {
        /**
         * id is the row's own view id, so one listener can tell several rows apart.
         */
        void onChecked(int id, boolean isOpen);
    }

    /**
     * 按钮状态获取
     *
     * @return true：开启，false:关闭
     */
    public boolean isSwitchOn() {
        // Reports false when the switch view was not found.
        return switchButton != null && switchButton.isChecked();
    }

    /**
     * 禁用与启用按钮
     */
    public void setSwitchBtnEnable(boolean flag) {
        if (switchButton != null) {
            switchButton.setEnabled(flag);
        }
    }

    /**
     * 设置切换事件监听器
     */
    public void setSwitchBtnListener(OnSwitchCheckedListener checkedListener) {
        if (switchButton != null) {
            // Replaces any earlier click listener on the switch. A null listener is stored as is,
            // and clicks then report nothing.
            switchButton.setOnClickListener(new SwitchClickHandler(this,checkedListener));
        }
    }

    /**
     * 按钮状态设置
     *
     * @param flag true：开启，false：关闭
     */
    public void setSwitchBtnValue(boolean flag) {
        if (switchButton != null) {
            // Goes through setChecked and not a click, so the OnClickListener set above does not
            // fire.
            switchButton.setChecked(flag);
        }
    }
}
