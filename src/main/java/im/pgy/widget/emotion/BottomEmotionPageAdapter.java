/*
 * Pager adapter that turns each EmotionPage into a view. A custom page with no paths gets a
 * centred placeholder image, and every other page gets an inflated ChatEmotionGridView fed by an
 * EmotionGridAdapter. Each page's arrays are filtered of invalid entries before every build.
 * insertEmotion applies a chosen PNG emotion to the shared EditTextWithByteCountCheck. The grid on
 * screen is tracked in currentGrid, and isMoving reports its preview state so EmotionViewPager can
 * stop paging during a preview.
 */
package im.pgy.widget.emotion;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.Editable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.d.a.b.a.util.StringUtils;
import im.pgy.R;
import im.pgy.utils.EditTextUtils;
import im.pgy.widget.EmotionGridAdapter;
import im.pgy.widget.edittext.EditTextWithByteCountCheck;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class BottomEmotionPageAdapter extends PagerAdapter implements MoveStateSource {
    private List<EmotionPage> pages = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private EditTextWithByteCountCheck editText;
    /**
     * Grid of the page ViewPager treats as primary. It is null when that page is a placeholder,
     * which makes isMoving false.
     */
    private ChatEmotionGridView currentGrid;

    public BottomEmotionPageAdapter(Context context, EditTextWithByteCountCheck editText) {
        this.context = context;
        this.editText = editText;
        this.inflater = LayoutInflater.from(context);
    }

    // An empty custom emotion page shows a placeholder image instead of a grid
    private View createEmptyView(ViewGroup container, EmotionPage page) {
        View view = null;
        // The placeholder is built only when customPaths exists, has length zero and the type is
        // CUSTOM. A null customPaths or any other type returns null, so the caller builds a grid.
        if (page.customPaths != null && page.customPaths.length == 0
                && page.type == EmotionType.CUSTOM) {
            RelativeLayout rootView = new RelativeLayout(context);
            rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            LinearLayout subview = new LinearLayout(context);
            subview.setOrientation(LinearLayout.VERTICAL);
            RelativeLayout.LayoutParams empty_subViewParam = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            empty_subViewParam.addRule(RelativeLayout.CENTER_IN_PARENT);
            rootView.addView(subview, empty_subViewParam);
            ImageView imageView = new ImageView(context);
            imageView.setId(R.id.custom_emoji_empty_placeholder_img);
            imageView.setImageResource(R.drawable.custom_emoji_empty);
            LinearLayout.LayoutParams iv_param = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            iv_param.gravity = Gravity.CENTER_HORIZONTAL;
            imageView.setLayoutParams(iv_param);
            subview.addView(imageView);

            // This page has no grid, so no preview can be reported as moving.
            currentGrid = null;

            view = rootView;
            // The view is added to the container here, so instantiateItem adds a view itself only
            // when this returns null.
            container.addView(view);
        }
        return view;
    }

    private List<Object> buildCustomSizes(EmotionPage page) {
        return null;
    }

    void insertEmotion(int position, EmotionPage page) {

        // Only PNG pages are handled; any other type leaves the text unchanged.
        switch (page.type) {
            case PNG: {
                Integer pngId = page.pngIds[position];
                // The delete tile dispatches a DEL key-down instead of inserting text, so the
                // field deletes as it would for that key.
                if (pngId.intValue() == R.drawable.emoji_delete) {
                    if (this.editText != null) {
                        this.editText.dispatchKeyEvent(new KeyEvent(
                                KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL));
                    }
                } else {
                    final String emotionText = EditTextUtils.getEmotionText(pngId);
                    int start = selectionStart();
                    int end = selectionEnd();
                    // Ordering and clamping cover a selection made right to left and an absent
                    // selection, which TextView reports as -1. For start 5 and end 2 the range
                    // becomes 2 to 5.
                    int rangeStart = Math.max(0, Math.min(start, end));
                    int rangeEnd = Math.max(0, Math.max(start, end));
                    // When the cursor sits at the end with nothing selected, the emotion is
                    // appended. Otherwise the range is replaced: "abcd" with 1 to 3 selected
                    // becomes "a", then the emotion text, then "d".
                    if (editableText() == null
                            || (start == editableText().length() && end == start)) {
                        if (this.editText != null) {
                            this.editText.append(emotionText);
                        }

                    } else {
                        if (this.editText != null) {
                            this.editText.getText().delete(rangeStart, rangeEnd);
                            this.editText.getText().insert(rangeStart, emotionText);
                        }
                    }
                }
            }
            break;

            default:
                break;
        }
    }

    private void attachListeners(GridView gridView, final EmotionPage page) {

        // Nothing is wired when either the grid or the page is null.
        if (gridView != null && page != null) {
            gridView.setOnItemLongClickListener(new GridLongClickListener(this));
            gridView.setOnItemClickListener(new GridItemClickListener(this,
                    page));
        }
    }

    /**
     * Builds a new array without null, zero or negative ids, for example [3, 0, null, -2, 7] gives
     * [3, 7]. A null input returns null.
     */
    private Integer[] removeNonPositive(Integer[] targetArray) {
        if (targetArray == null) {
            return null;
        }
        List<Integer> list = new ArrayList<Integer>();
        Collections.addAll(list, targetArray);
        Iterator<Integer> iterator = list.iterator();
        while (iterator.hasNext()) {
            Integer i = iterator.next();
            if (i == null || i <= 0) {
                iterator.remove();
            }
        }
        targetArray = list.toArray(new Integer[list.size()]);
        return targetArray;
    }

    /**
     * Returns a new array without entries StringUtils.isEmpty rejects. A null array returns null.
     */
    private String[] removeEmpty(String[] targetArray) {
        if (targetArray == null) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        Collections.addAll(list, targetArray);
        Iterator<String> iterator = list.iterator();
        while (iterator.hasNext()) {
            String str = iterator.next();
            if (StringUtils.isEmpty(str)) {
                iterator.remove();
            }
        }
        targetArray = list.toArray(new String[list.size()]);
        return targetArray;
    }

    /**
     * With no edit text, both selection ends read as 0 and editableText as null, so insertEmotion
     * takes the append branch, which then does nothing.
     */
    private int selectionStart() {
        return this.editText != null ? this.editText.getSelectionStart() : 0;
    }

    private int selectionEnd() {
        return this.editText != null ? this.editText.getSelectionEnd() : 0;
    }

    private Editable editableText() {
        return this.editText != null ? this.editText.getText() : null;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes ViewPager destroy and rebuild every page on
        // notifyDataSetChanged, which setPages relies on to show a new page list.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final EmotionPage page = pages.get(position);
        // The filtered arrays are written back into the page, so later readers such as
        // setPageControl see them, and filtering again on a rebuild changes nothing.
        page.pngIds = removeNonPositive(page.pngIds);
        page.customPaths = removeEmpty(page.customPaths);

        View convertView = createEmptyView(container, page);
        if (convertView == null) {
            final ChatEmotionGridView emotionView = (ChatEmotionGridView) inflater
                    .inflate(R.layout.old_item_gridview, null);
            convertView = emotionView;

            EmotionGridAdapter emotionGridAdapter = new EmotionGridAdapter(
                    context, page.type);

            emotionGridAdapter.setPngIds(page.pngIds);
            emotionView.setSelector(R.drawable.selector_bg_gridview_emotiondetail);
            emotionView.setCacheColorHint(0);
            emotionView.setAdapter(emotionGridAdapter);
            emotionView.setNumColumns(page.getColumnCount());

            List<String> eList = new ArrayList<>();
            // page.names must be non-null here; its copy is handed to the GridProxy.
            Collections.addAll(eList, page.names);
            attachListeners(emotionView, page);

            emotionView.setProxy(new GridProxy(this, eList));
            // Custom pages turn off showing other items while a preview moves; every other type
            // allows it.
            boolean allowShowOtherWhenMoving = !(page.type == EmotionType.CUSTOM);
            emotionView.setAllowShowOtherWhenMoving(allowShowOtherWhenMoving);

            emotionView.setCurrentType(page.type);
            if (page.type == EmotionType.CUSTOM) {
                emotionView.setCustomEmotionSizes(buildCustomSizes(page));
            }
            container.addView(convertView);
            // This is set on every instantiation, and ViewPager also builds neighbouring pages.
            // setPrimaryItem then points it at the page on screen.
            currentGrid = emotionView;
        }

        return convertView;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // A placeholder page is a RelativeLayout, so the instanceof test leaves currentGrid null
        // for it.
        currentGrid = object instanceof ChatEmotionGridView ? (ChatEmotionGridView) object : null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view is enough, because instantiateItem returned the view itself as the
        // page key, which is also why isViewFromObject compares identity.
        container.removeView((View) object);
    }

    public void setPages(List<EmotionPage> pages) {
        // The caller's list is kept by reference, not copied, and the notify call rebuilds every
        // page from it.
        this.pages = pages;
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isMoving() {
        // True only while the on-screen grid is previewing an item; EmotionViewPager uses this to
        // ignore touches.
        return currentGrid != null && currentGrid.isPreviewing();
    }
}
