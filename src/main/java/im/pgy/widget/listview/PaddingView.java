/*
 * LinearLayout holding one full-width spacer child whose height serves as adjustable padding;
 * PaddingListView uses it as its header and footer and animates that height.
 */
package im.pgy.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class PaddingView extends LinearLayout{
    private LinearLayout spacer;

    private void initSpacer(Context context){
        LayoutParams spacerParams=new LayoutParams(LayoutParams.FILL_PARENT,0);
        spacer=new LinearLayout(context);
        addView(spacer,spacerParams);
    }

    public PaddingView(Context context) {
        super(context);
        initSpacer(context);
    }

    public PaddingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initSpacer(context);
    }

    public int getBottomMargin(){
        // This is the laid-out height, so it keeps the old value after setBottomMargin until the
        // next layout pass.
        return spacer.getHeight();
    }

    public void setBottomMargin(int height){
        // Negative heights are ignored and the previous height stays.
        if(height>=0){
            LayoutParams params=(LayoutParams)spacer.getLayoutParams();
            params.height=height;
            spacer.setLayoutParams(params);
        }
    }
}
