package im.pgy.skin;

//主题颜色
public interface SkinColors {
    //分割线
    int getDividerColor();

    //对话框处按钮
    int getDialogButtonColor();
}
