/*
 * Combines a ListView with a vertical A to Z letter bar along the right edge and a centered letter
 * popup, all stacked in one FrameLayout. The constructors only build the three child views.
 * setAdapter is what installs the adapter and the required position listener and adds the
 * children, so nothing appears until it is called. Touches on the letter bar go to an
 * AlphabetTouchListener that receives this view, the letter count and the letter array. The
 * package-visible fields (listView, toastView, handler, hideToastTask, positionListener) are what
 * that listener can reach. HideToastTask hides the popup again when run through the handler.
 */
package im.pgy.login;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import im.pgy.R;

/**
 * 集成了ListView， 和右边的快速定位字母栏的一个组合view.
 */
public class AlphabetListView extends FrameLayout {
    ListView listView;
    LinearLayout letterBar;
    TextView toastView;
    private float density;
    int hideDelayMs = 1000;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds this view, normally the UI thread.
     */
    Handler handler;

    public AlphabetListView(Context context) {
        super(context);
        init(context);
    }

    public AlphabetListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Cached once so dpToPx can convert sizes without looking up the display metrics again.
        density = context.getResources().getDisplayMetrics().density;
        handler = new Handler();
        initListView(context);
        initLetterBar(context);
        initToastView(context);
    }

    private void initListView(Context context) {
        listView = new ListView(context);
        listView.setDivider(new ColorDrawable(Color.parseColor("#dcdcdc")));
        // The divider is 1 raw pixel thick, not 1 dp.
        listView.setDividerHeight(1);
    }

    private void initLetterBar(Context context) {
        letterBar = new LinearLayout(context);
        letterBar.setOrientation(LinearLayout.VERTICAL);
        // The bar is 30 dp wide and as tall as this view, and is pinned to the end edge so it
        // overlays the right side of the list.
        LayoutParams lp = new LayoutParams(dpToPx(30), LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.END;
        lp.rightMargin = dpToPx(0);
        lp.topMargin = dpToPx(0);
        lp.bottomMargin = dpToPx(0);
        letterBar.setLayoutParams(lp);

        String[] letters = new String[] {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Weight 1 on every letter splits the bar's height evenly across the 26 letters, whatever
        // the screen height. The one shared LayoutParams object gives each letter the same
        // settings.
        textLp.weight = 1.0f;
        textLp.gravity = Gravity.CENTER_HORIZONTAL;
        for (int i = 0, length = letters.length; i < length; i++) {
            TextView tv = new TextView(context);
            tv.setTextColor(Color.parseColor("#00b1f8"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            tv.getPaint().setFakeBoldText(true);
            tv.setText(letters[i]);
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(textLp);
            // Tags run from 1 to 26, one above the array index, so "A" carries 1 and "Z" carries
            // 26.
            tv.setTag(i + 1);
            letterBar.addView(tv);
        }
        int letterCount = letters.length;
        // The touch listener gets the same array that labels the bar, so the letters it maps
        // touches to match the letters drawn.
        letterBar.setOnTouchListener(new AlphabetTouchListener(this, letterCount, letters));
    }

    private void initToastView(Context context) {
        toastView = new TextView(context);
        toastView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dpToPx(15));
        toastView.setTextColor(0xffffffff);
        toastView.setBackgroundResource(R.drawable.side_bar_toast);
        toastView.setWidth(dpToPx(80));
        toastView.setHeight(dpToPx(80));
        toastView.setGravity(Gravity.CENTER);
        // The popup starts hidden; it is shown only while a letter is being picked, and
        // HideToastTask hides it again.
        toastView.setVisibility(View.INVISIBLE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        toastView.setLayoutParams(lp);
    }

    public int dpToPx(float dp) {
        // Rounds half away from zero instead of truncating. For example, with density 2.75, 30 dp
        // gives 82.5 + 0.5 = 83 px, and -30 dp gives -83 px.
        return (int) (dp * density + (dp >= 0 ? 0.5f : -0.5f));
    }

    /**
     * The listener is checked before anything is attached, so a null listener leaves the view
     * empty. The children are added in this order so the popup draws above the bar and the bar
     * above the list. A second call adds the same child views again, and addView throws
     * IllegalStateException for a child that already has a parent.
     */
    public void setAdapter(ListAdapter adapter, AlphabetPositionListener positionListener) {
        if (positionListener == null) {
            throw new IllegalArgumentException("AlphabetPositionListener is required");
        }
        listView.setAdapter(adapter);
        this.positionListener = positionListener;
        addView(listView);
        addView(letterBar);
        addView(toastView);
    }

    public ListView getListView() {
        return listView;
    }

    public interface AlphabetPositionListener {
        /**
         * Maps a letter to the list position to jump to when that letter is touched.
         */
        int getPositionForLetter(String letter);
    }

    AlphabetPositionListener positionListener;

    HideToastTask hideToastTask = new HideToastTask();

    /**
     * A single reusable instance, so the same Runnable object can be posted to handler and removed
     * from it.
     */
    final class HideToastTask implements Runnable {
        private HideToastTask() {
        }

        @Override
        public void run() {
            toastView.setVisibility(View.INVISIBLE);
        }
    }
}
