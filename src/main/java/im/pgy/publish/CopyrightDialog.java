package im.pgy.publish;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import im.pgy.R;
import im.pgy.utils.CommonFunc;
import im.pgy.widget.button.SwitchButton;

public class CopyrightDialog extends Dialog implements View.OnClickListener {
    private ConfirmListener confirmListener;
    private TextView cancelText;
    private TextView okText;
    SwitchButton addWaterSwitch;
    SwitchButton noSaveSwitch;
    boolean addWater;
    boolean noSave;

    /**
     * Sets both the stored flags and the visible switches, so onConfirm reports these values until
     * the user toggles a switch.
     */
    public void setSwitchStates(boolean addWater, boolean noSave) {
        this.addWater = addWater;
        this.noSave = noSave;
        this.addWaterSwitch.setChecked(addWater);
        this.noSaveSwitch.setChecked(noSave);

    }

    public CopyrightDialog(Context context, int dialogId) {
        super(context, dialogId);
        initView(context);
    }

    /**
     * Must run after setContentView, because findViewById searches the content view that initView
     * sets.
     */
    private void bindViews() {
        cancelText = (TextView) findViewById(R.id.tv_cancel);
        addWaterSwitch = (SwitchButton) findViewById(R.id.btnSwitch_add_water);
        noSaveSwitch = (SwitchButton) findViewById(R.id.btnSwitch_no_save);
        okText = (TextView) findViewById(R.id.tv_ok);

    }

    /**
     * The order is content view, then views, then listeners; bindListeners uses the views that
     * bindViews finds.
     */
    private void initView(Context context) {
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.copyright_dialog, null);
        setContentView(view);

        bindViews();
        bindListeners();
    }


    private void bindListeners() {
        cancelText.setOnClickListener(this);
        okText.setOnClickListener(this);
        addWaterSwitch.setOnCheckedChangeListener(new WaterSwitchListener(this));
        noSaveSwitch.setOnCheckedChangeListener(new NoSaveSwitchListener(this));
    }


    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                this.cancel();
                break;
            case R.id.tv_ok:
                // Reports the flags as last set by setSwitchStates or by the switch listeners,
                // then closes the dialog.
                confirmListener.onConfirm(addWater, noSave);
                this.dismiss();
                break;

        }

    }

    /**
     * Receives the final state of both switches when OK is tapped.
     */
    public interface ConfirmListener {
        void onConfirm(boolean addWater, boolean noSave);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window dialogWindow = this.getWindow();
        // Width is the screen width minus 50 pixels, so a 1080-pixel screen gives 1030; height
        // wraps the content.
        dialogWindow.setLayout(CommonFunc.getScreenWidth() - 50, WindowManager.LayoutParams.WRAP_CONTENT);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
    }
}
