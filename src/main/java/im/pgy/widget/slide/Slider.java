/*
 * A FrameLayout whose topmost child can be dragged with ViewDragHelper, while skip or like hints
 * are painted in the area the child uncovers. Geometry, clamping, settle targets and capture rules
 * come from the SlideStyle in a SliderConfig. Which child is slidable, and what happens to it
 * afterwards, come from the config's SlideMode. The child's resting position is kept in
 * originLeft/originTop, recorded in onLayout and again by SliderTouchListener on ACTION_DOWN, and
 * offsets are measured from it. When the helper goes idle, a SliderListener learns whether the
 * slide completed; if not, it learns the direction, and the mode dismisses the child and
 * slidableChild is cleared for rebinding.
 */
package im.pgy.widget.slide;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewGroupCompat;
import android.support.v4.widget.ViewDragHelper;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import im.pgy.R;
import im.pgy.mainview.PGYApplication;
import im.pgy.mainview.detail.PostView;
import im.pgy.utils.ViewUtils;
import im.pgy.widget.slide.style.SlideStyle;

public class Slider extends FrameLayout {

    /**
     * Pixel sizes, converted once at class load; the two strings below are read from the
     * application's shared context at the same time.
     */
    private static final int likeTextSize = ViewUtils.dpToPx(16.0F);
    private static final int skipTextSize = ViewUtils.dpToPx(14.0F);
    private static final int horizontalGap = ViewUtils.dpToPx(6.0F);
    private static final int verticalGap = ViewUtils.dpToPx(6.0F);
    private static final String likeAndSpreadText = PGYApplication.getSharedContext().getString(R.string.like_and_spread);
    private static final String spreadAroundText = PGYApplication.getSharedContext().getString(R.string.spread_around);
    private static final int grayColor = Color.parseColor("#999999");
    private static final int redColor = Color.parseColor("#ea5a5d");
    /**
     * Filled by the style on each hint draw with the child's current bounds; every hint position
     * is derived from it.
     */
    private Rect sliderBounds = new Rect();
    /**
     * Result of processTouch for the last intercepted event; tryCaptureView hands it to the
     * style's canCapture.
     */
    private boolean touchedChild = false;
    SliderConfig config;
    View slidableChild;
    private ViewDragHelper dragHelper;
    /**
     * Package-visible so SliderTouchListener can read it; while true, a new ACTION_DOWN does not
     * rebind the slidable child.
     */
    boolean dragging;
    /**
     * Resting position of the child; clamping, settle targets and offsets are all computed
     * relative to these two values.
     */
    int originLeft;
    int originTop;
    private SliderListener sliderListener;
    /**
     * Field initializers run after the superclass constructor, so getContext() is already
     * available here.
     */
    private Bitmap likeIcon = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.like);
    private Bitmap dislikeIcon = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.dislike);
    private TextPaint textPaint;
    private Paint accentPaint;
    private GradientDrawable shadowDrawable;
    /**
     * Reused across frames; every getTextBounds call overwrites textBounds with the latest
     * measurement.
     */
    private Rect textBounds, spreadTextBounds;
    /**
     * Each user resets it after one scaled bitmap, so scales do not multiply from frame to frame.
     */
    private Matrix scaleMatrix;

    public Slider(Context paramContext) {
        super(paramContext);
        // Uses builder defaults, so interceptOnTouch is true for views built in code.
        config = new SliderConfig.Builder().build();
        initialize();
    }

    public Slider(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);

        // Attributes are read by index; defaults for indices 2 to 12 equal the builder's field
        // defaults, but interceptOnTouch defaults to false here and true in the builder.
        TypedArray typedArray = paramContext.obtainStyledAttributes(paramAttributeSet, R.styleable.SliderStyle);
        int style = typedArray.getInt(0, SlideStyle.DEFAULT.getEdgeFlags()); // style
        boolean interceptOnTouch = typedArray.getBoolean(1, false); // interceptOnTouch, default false
        float offsetRatio = typedArray.getFloat(2, 0.18F); // offsetRatio, default 0.18
        int backgroundColor = typedArray.getColor(3, 0xFF000000); // backgroundColor, default Black
        float maxAlpha = typedArray.getFloat(4, 0.8F); // maxAlpha, default 0.8
        float minAlpha = typedArray.getFloat(5, 0.0F); // minAlpha, default 0.0
        float flingVelocity = typedArray.getFloat(6, 5.0F); // flingVelocity, default 5.0
        float edgeFactor = typedArray.getFloat(7, 0.1F); // edgeFactor, default 0.1
        boolean shadowEnabled = typedArray.getBoolean(8, true); // shadowEnabled, default true
        boolean autoRelease = typedArray.getBoolean(9, true); // autoRelease, default true
        float maxVelocity = typedArray.getFloat(10, 2.0F); // maxVelocity, default 2.0
        int leftColor = typedArray.getColor(11, 0xFFFFFFFF); // leftColor, default White
        int rightColor = typedArray.getColor(12, 0xFFFFFFFF); // rightColor, default White
        typedArray.recycle();

        config = new SliderConfig.Builder()
                .setStyle(SlideStyle.fromEdgeFlags(style))
                .setInterceptOnTouch(interceptOnTouch)
                .setOffsetRatio(offsetRatio)
                .setBackgroundColor(backgroundColor)
                .setMaxAlpha(maxAlpha)
                .setMinAlpha(minAlpha)
                .setFlingVelocity(flingVelocity)
                .setEdgeFactor(edgeFactor)
                .setShadowEnabled(shadowEnabled)
                .setAutoRelease(autoRelease)
                .setMaxVelocity(maxVelocity)
                .setLeftColor(leftColor)
                .setRightColor(rightColor)
                .build();
        // Must follow the config assignment, because initialize builds the drag helper from config
        // values.
        initialize();
    }

    private void updateLayerType() {
        // The layer type changes only for the FADE style on API 18 or lower, when the style
        // reports no hardware-layer support and either alpha bound is non-zero; otherwise the
        // current type is kept.
        if ((this.config.getStyle() == SlideStyle.FADE) && (!this.config.getStyle().supportsHardwareLayer()) && (Build.VERSION.SDK_INT <= 18) && ((this.config.getMaxAlpha() != 0) || (this.config.getMinAlpha() != 0))) {
            setLayerType(1, null);
        }
    }

    /**
     * Skip hint above a child dragged down: text centered horizontally, dislike icon 48 px above
     * the text baseline, both using the same scale, then a 40 px shadow band above the child's top
     * edge.
     */
    private void drawDownHint(Canvas canvas, float scale) {
        // draw skip hint
        textPaint.setTextSize(skipTextSize * scale);
        float textLeft = (sliderBounds.width() - textBounds.width()) / 2;
        float textTop = (sliderBounds.top + textBounds.height() + 40) / 2;
        textPaint.getTextBounds(getContext().getString(R.string.skip), 0, 2, textBounds);
        canvas.drawText(getContext().getString(R.string.skip), textLeft, textTop, textPaint);
        // The matrix is reset at the end of this method, so the next frame starts from identity.
        scaleMatrix.postScale(scale, scale);

        // A new scaled bitmap is created on every frame that draws this hint.
        Bitmap scaledBitmap = Bitmap.createBitmap(dislikeIcon, 0, 0, dislikeIcon.getWidth(), dislikeIcon.getHeight(), scaleMatrix, true);
        canvas.drawBitmap(scaledBitmap, (sliderBounds.width() - scaledBitmap.getWidth()) / 2, textTop - scaledBitmap.getHeight() - 48f, null);

        // draw shadow;
        shadowDrawable.setBounds(0, sliderBounds.top - 40, sliderBounds.width(), sliderBounds.top);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            shadowDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        }
        shadowDrawable.draw(canvas);
        scaleMatrix.reset();
    }

    /**
     * Runs after the child has drawn and paints only outside the child's current rectangle, so the
     * hints fill the gap it leaves.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void drawSlideHints(Canvas paramCanvas, View paramView) {
        this.config.getStyle().computeBounds(paramView, this.originLeft, this.originTop, this.sliderBounds);
        // From here on, drawing is clipped to everything except the child's rectangle.
        paramCanvas.clipRect(this.sliderBounds, Region.Op.DIFFERENCE);
        // -1 is 0xFFFFFFFF, so the uncovered area is filled opaque white before the hints.
        paramCanvas.drawColor(-1);
        paramCanvas.save();
        textPaint.setAntiAlias(true);
        accentPaint.setAntiAlias(true);
        if (this.config.getStyle() == SlideStyle.HORIZONTAL) {
            if (shadowDrawable == null) {
                shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{0, 0x17000000, 0x43000000});
            }
            // If the child moved right, the skip hint goes in the strip to its left; if it moved
            // left, the like hint goes in the strip to its right; at the origin nothing is drawn.
            if (slidableChild.getLeft() > 0) {

                textPaint.getTextBounds(getContext().getString(R.string.skip), 0, 2, textBounds);
                // Centered in the left strip; e.g. with sliderBounds.left 400 and text 60 px wide,
                // the text starts at (400 - 60) / 2 = 170.
                paramCanvas.drawText(getContext().getString(R.string.skip), (sliderBounds.left - textBounds.width()) / 2, (sliderBounds.height() + textBounds.height()) / 2, textPaint);
                paramCanvas.drawBitmap(dislikeIcon, (sliderBounds.left - dislikeIcon.getWidth()) / 2, (sliderBounds.height() - dislikeIcon.getHeight()) / 2 - textBounds.height() - 48, null);
                // 30 px shadow band along the child's left edge.
                shadowDrawable.setBounds(sliderBounds.left - 30, 0, sliderBounds.left, sliderBounds.height());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    shadowDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                }
                shadowDrawable.draw(paramCanvas);
            } else if (slidableChild.getLeft() < 0) {

                textPaint.getTextBounds(getContext().getString(R.string.like_and_spread), 0, 2, textBounds);
                // sliderBounds.left is negative here, and its absolute value is used as the width
                // of the strip right of sliderBounds.right.
                float textLeft = (Math.abs(sliderBounds.left) - textBounds.width()) / 2 + sliderBounds.right;
                float textTop = (sliderBounds.height() + textBounds.height()) / 2;
                paramCanvas.drawBitmap(likeIcon, (Math.abs(sliderBounds.left) - likeIcon.getWidth()) / 2 + sliderBounds.right, (sliderBounds.height() - likeIcon.getHeight()) / 2 - textBounds.height() - 48, null);
                paramCanvas.drawText(getContext().getString(R.string.like_and_spread), textLeft, textTop, textPaint);
                shadowDrawable.setBounds(sliderBounds.right, 0, sliderBounds.right + 30, sliderBounds.height());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    shadowDrawable.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
                }
                shadowDrawable.draw(paramCanvas);
            } else {
                paramCanvas.restore();
            }
        } else if (this.config.getStyle() == SlideStyle.VERTICAL) {
            accentPaint.setTextSize(likeTextSize);
            textPaint.setTextSize(skipTextSize);
            // Scale grows with the vertical travel relative to height and is capped at 1.4; e.g.
            // top -300 with height 1000 gives 1.3, while top -600 gives 1.6, cut to 1.4.
            float scale = 1 + (float) Math.abs(sliderBounds.top) / sliderBounds.height();
            scale = scale > 1.4f ? 1.4f : scale;
            // A child below its origin gets the skip hint above it; a child above its origin gets
            // the like hint below it.
            if (slidableChild.getTop() > 0) {
                drawDownHint(paramCanvas, scale);
            } else if (slidableChild.getTop() < 0) {
                drawUpHint(paramCanvas, scale);
            } else {
                scaleMatrix.reset();
                paramCanvas.restore();
            }
        }
    }

    /**
     * The style turns the touch point into an offset, the config stores it scaled by offsetRatio,
     * and the style then decides whether the touch counts. Sizes are the smaller of child and
     * parent.
     */
    private boolean processTouch(MotionEvent event) {
        float mx = event.getX();
        float my = event.getY();
        int width = Math.min(slidableChild.getWidth(), getWidth());
        int height = Math.min(slidableChild.getHeight(), getHeight());
        float currentOffset = this.config.getStyle().calculateTouchOffset(mx, my, width, height, this.originLeft, this.originTop);
        this.config.updateSlideOffset(currentOffset);
        return this.config.getStyle().isTouchAccepted(this.originLeft, this.originTop, mx, my, currentOffset, this.config.getSlideOffset());
    }

    /**
     * A child narrower than the slider counts as horizontally movable; a null view falls back to
     * the slidable child.
     */
    private boolean canMoveHorizontally(View arg) {
        arg = (arg == null ? slidableChild : arg);
        return arg.getWidth() < getWidth();
    }

    private void initialize() {
        float density = getResources().getDisplayMetrics().density;
        // The config's maxVelocity is used as the helper's sensitivity argument, not as a velocity
        // limit.
        this.dragHelper = ViewDragHelper.create(this, this.config.getMaxVelocity(), new DragCallback());
        // Flings under 400 dp/s are treated as zero velocity; at density 2 that is 800 px/s.
        this.dragHelper.setMinVelocity(density * 400.0F);
        // Split motion events are off, so a second finger cannot drag another child at the same
        // time.
        ViewGroupCompat.setMotionEventSplittingEnabled(this, false);
        // Applies edge flags and the listener to the helper created just above, so it must follow
        // create.
        setConfig(this.config);

        // initialize the drawing tools object
        textPaint = new TextPaint();
        accentPaint = new Paint();
        // set the color
        textPaint.setColor(grayColor);
        accentPaint.setColor(redColor);

        textBounds = new Rect();
        spreadTextBounds = new Rect();

        scaleMatrix = new Matrix();
        // create the shadow drawable
        if (shadowDrawable == null) {
            shadowDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0, 0x17000000, 0x43000000});
        }
    }

    /**
     * Like hint below a child dragged up: the scaled icon and red like text sit side by side, gray
     * spread text goes under them, then a 40 px shadow band runs below the child's bottom edge.
     */
    private void drawUpHint(Canvas canvas, float scale) {

        // The height of the strip below the child is taken as how far the child moved up.
        int height = Math.abs(sliderBounds.top);
        int width = sliderBounds.width();

        //draw like icon and share text
        scaleMatrix.postScale(scale, scale);
        Bitmap scaledBitmap = Bitmap.createBitmap(likeIcon, 0, 0, likeIcon.getWidth(), likeIcon.getHeight(), scaleMatrix, true);
        scaleMatrix.reset();

        accentPaint.setTextSize(likeTextSize * scale);
        accentPaint.getTextBounds(likeAndSpreadText, 0, 2, textBounds);
        textPaint.getTextBounds(spreadAroundText, 0, 2, spreadTextBounds);
        Paint.FontMetrics accentFontMetrics = accentPaint.getFontMetrics();
        Paint.FontMetrics textFontMetrics = textPaint.getFontMetrics();

        float scaledBitmapWidth = scaledBitmap.getWidth();
        float scaledBitmapHeight = scaledBitmap.getHeight();

        float likeTextWidth = accentPaint.measureText(likeAndSpreadText);
        float likeTextHeight = textBounds.height();
        float spreadTextWidth = textPaint.measureText(spreadAroundText);
        float spreadTextHeight = spreadTextBounds.height();

        // Centers icon, gap and like text as one row; e.g. width 1080, icon 96, gap 12 and text
        // 300 give a left edge of (1080 - 96 - 12 - 300) / 2 = 336.
        float scaledBitmapLeft = (width - scaledBitmapWidth - horizontalGap - likeTextWidth) / 2;
        // Centers icon, gap and spread text as a column inside the strip, shifted down past the
        // child's bottom edge.
        float scaledBitmapTop = (height - scaledBitmapHeight - verticalGap - spreadTextHeight) / 2 + sliderBounds.bottom;

        float likeTextLeft = scaledBitmapLeft + scaledBitmapWidth + horizontalGap;
        // Centers the like text vertically against the icon using its measured bounds.
        float likeTextTop = (scaledBitmapHeight - likeTextHeight) / 2 + scaledBitmapTop - textBounds.bottom - textBounds.top;

        // calculate the baselines of like and share text
        float likeTextUnderLine = accentFontMetrics.ascent - accentFontMetrics.top + likeTextTop;
        float spreadTextUnderLine = textFontMetrics.ascent - textFontMetrics.top + (scaledBitmapHeight + scaledBitmapTop + verticalGap - spreadTextBounds.bottom - spreadTextBounds.top);

        canvas.drawText(likeAndSpreadText, likeTextLeft, likeTextUnderLine, accentPaint);
        canvas.drawText(spreadAroundText, (width - spreadTextWidth) / 2, spreadTextUnderLine, textPaint);
        canvas.drawBitmap(scaledBitmap, scaledBitmapLeft, scaledBitmapTop, null);

        //draw shadow;
        shadowDrawable.setBounds(0, sliderBounds.bottom, sliderBounds.width(), sliderBounds.bottom + 40);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            shadowDrawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
        }
        shadowDrawable.draw(canvas);
    }

    private boolean canMoveVertically(View arg) {
        arg = (arg == null ? slidableChild : arg);
        return arg.getHeight() < getHeight();
    }

    /**
     * False when no child is bound; otherwise the style judges from the child's current position
     * and the origin.
     */
    private boolean isSlideComplete() {
        return (slidableChild != null && config.getStyle().isSlideComplete(slidableChild.getLeft(), slidableChild.getTop(), originLeft, originTop));
    }

    @Override
    public void addView(View paramView, int paramInt, ViewGroup.LayoutParams paramLayoutParams) {
        super.addView(paramView, paramInt, paramLayoutParams);
        // The last added child becomes slidable, and each added child gets a listener that can
        // rebind it on ACTION_DOWN.
        this.slidableChild = paramView;
        paramView.setOnTouchListener(new SliderTouchListener(this));
    }

    @Override
    public void computeScroll() {
        // Drives the settle animation frame by frame; a new frame is posted only while the helper
        // still has movement left.
        if (this.dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected boolean drawChild(Canvas paramCanvas, View paramView, long paramLong) {
        // Hints are drawn only over the slidable child and only while the helper's state is not
        // STATE_IDLE (0).
        boolean isSlidableChild = (paramView == this.slidableChild);
        boolean bool = super.drawChild(paramCanvas, paramView, paramLong);
        if ((isSlidableChild) && (this.dragHelper.getViewDragState() != 0)) {
            drawSlideHints(paramCanvas, paramView);
        }
        return bool;
    }

    public SliderConfig getConfig() {
        return this.config;
    }

    public View getSlidableChild() {
        return this.slidableChild;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent paramMotionEvent) {
        boolean result = false;
        // A disabled config never intercepts and skips all tracking.
        if (!this.config.isEnabled()) {
            return false;
        }

        // Computed before the helper runs, so tryCaptureView, reached from inside the helper's
        // decision, sees this event's value.
        if ((this.config.isInterceptOnTouch()) && (this.slidableChild != null)) {
            this.touchedChild = processTouch(paramMotionEvent);
        }

        try {
            // Any exception from the helper is swallowed and leaves result false.
            result = this.dragHelper.shouldInterceptTouchEvent(paramMotionEvent);
        } catch (Exception ignored) {
        }

        boolean shouldIntercept;
        if (this.sliderListener != null) {
            shouldIntercept = this.sliderListener.shouldIntercept(paramMotionEvent);
        } else {
            shouldIntercept = true;
        }

        // make final total decision.
        return (result) && (this.config.isEnabled()) && (shouldIntercept);
    }

    @Override
    protected void onLayout(boolean paramBoolean, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
        if (this.slidableChild == null) {
            // Only when no child is bound does the mode pick from the last child, which draws on
            // top.
            this.slidableChild = this.config.getMode().findSlidableChild(getChildAt(-1 + getChildCount()));
        }
        if (this.slidableChild != null) {
            // The origin is refreshed on every layout, so offsets stay relative to where layout
            // placed the child.
            this.originLeft = this.slidableChild.getLeft();
            this.originTop = this.slidableChild.getTop();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent) {
        // Consumes the event only when the helper processed it; an IllegalArgumentException from
        // the helper returns false.
        boolean success = false;
        if (!this.config.isEnabled()) {
            return success;
        }
        try {
            this.dragHelper.processTouchEvent(paramMotionEvent);
            success = true;
        } catch (IllegalArgumentException ignored) {
        }
        return success;
    }

    /**
     * Pushes interceptOnTouch into the style and edge flags into the helper, and installs the
     * config's listener over any set earlier. Call setSliderListener after this for a listener to
     * persist; the helper must already exist.
     */
    public void setConfig(SliderConfig paramSliderConfig) {
        this.config = paramSliderConfig;
        this.config.getStyle().setInterceptOnTouch(this.config.isInterceptOnTouch());
        this.dragHelper.setEdgeTrackingEnabled(this.config.getStyle().getEdgeFlags());
        this.sliderListener = this.config.getListener();
        updateLayerType();
    }

    public void setSliderListener(SliderListener paramSliderListener) {
        sliderListener = paramSliderListener;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public int getViewVerticalDragRange(View child) {
            // The range given to the helper is the space below the child's origin, as adjusted by
            // the style.
            return Slider.this.config.getStyle().getVerticalDragRange(-Slider.this.originTop + Slider.this.getHeight());
        }

        @Override
        public int clampViewPositionVertical(View paramView, int paramInt1, int paramInt2) {
            boolean canMoveVertically = Slider.this.canMoveVertically(paramView);
            return Slider.this.config.getStyle().clampVertical(Slider.this.getHeight(), paramInt1, Slider.this.originTop, canMoveVertically);
        }

        @Override
        public void onViewDragStateChanged(int paramInt) {
            // The listener sees every state change before the slider reacts to it.
            if (Slider.this.sliderListener != null) {
                Slider.this.sliderListener.onStateChanged(paramInt);
            }

            switch (paramInt) {
                case ViewDragHelper.STATE_IDLE: {
                    Slider.this.dragging = false;
                    // A completed slide only reports onSlideComplete and stops there; the child is
                    // neither dismissed nor unbound.
                    if (Slider.this.isSlideComplete()) {
                        if (Slider.this.sliderListener != null) {
                            Slider.this.sliderListener.onSlideComplete();
                        }
                        break;
                    } else {
                        if (Slider.this.sliderListener != null) {
                            if (Slider.this.config.getStyle() == SlideStyle.HORIZONTAL) {
                                // Direction comes from where the child ended: left above 0 reports
                                // Left, anything else (including 0) reports Right. Likewise, top
                                // above 0 reports DOWN, otherwise UP.
                                if (Slider.this.slidableChild.getLeft() > 0) {
                                    Slider.this.sliderListener.onSlideDirection(PostView.SwipeDirection.Left);
                                } else {
                                    Slider.this.sliderListener.onSlideDirection(PostView.SwipeDirection.Right);
                                }
                            } else if (Slider.this.config.getStyle() == SlideStyle.VERTICAL) {
                                if (Slider.this.slidableChild.getTop() > 0) {
                                    Slider.this.sliderListener.onSlideDirection(PostView.SwipeDirection.DOWN);
                                } else {
                                    Slider.this.sliderListener.onSlideDirection(PostView.SwipeDirection.UP);
                                }
                            }
                        }
                    }
                    if (Slider.this.sliderListener != null) {
                        Slider.this.sliderListener.onSlideFinished();
                    }
                    // After the mode handles the child, slidableChild is cleared so the next
                    // onLayout or ACTION_DOWN binds a fresh one.
                    Slider.this.config.getMode().onChildDismissed(Slider.this.slidableChild);
                    Slider.this.slidableChild = null;
                    break;
                }

                case ViewDragHelper.STATE_SETTLING: {
                    // Set only for settles that will not complete the slide, which blocks
                    // rebinding in SliderTouchListener until idle.
                    if (!Slider.this.isSlideComplete()) {
                        Slider.this.dragging = true;
                    }
                    break;
                }
            }
        }

        @Override
        public void onViewReleased(View paramView, float paramFloat1, float paramFloat2) {
            int width = Slider.this.getWidth();
            int height = Slider.this.getHeight();
            int targetLeft = paramView.getLeft();
            int targetTop = paramView.getTop();
            // Release thresholds are the child's size times edgeFactor; e.g. 1080 px wide at 0.1
            // gives 108 px.
            int edgeX = (int) (paramView.getWidth() * Slider.this.config.getEdgeFactor());
            int edgeY = (int) (paramView.getHeight() * Slider.this.config.getEdgeFactor());
            // The horizontal settle receives the vertical fling flag, and the vertical settle
            // receives the horizontal one.
            boolean canFlingY = Math.abs(paramFloat2) > Slider.this.config.getFlingVelocity();
            boolean canFlingX = Math.abs(paramFloat1) > Slider.this.config.getFlingVelocity();
            float flingVelocity = Slider.this.config.getFlingVelocity();
            boolean canMoveHorizontally = Slider.this.canMoveHorizontally(paramView);
            boolean canMoveVertically = Slider.this.canMoveVertically(paramView);
            targetLeft = Slider.this.config.getStyle().getSettleLeft(canMoveHorizontally, width, targetLeft, Slider.this.originLeft, paramFloat1, edgeX, canFlingY, flingVelocity);
            targetTop = Slider.this.config.getStyle().getSettleTop(canMoveVertically, height, targetTop, Slider.this.originTop, paramFloat2, edgeY, canFlingX, flingVelocity);

            // Starts the animation that computeScroll continues.
            Slider.this.dragHelper.settleCapturedViewAt(targetLeft, targetTop);
            Slider.this.invalidate();
        }

        @Override
        public void onViewPositionChanged(View paramView, int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
            boolean canMoveHorizontally = Slider.this.canMoveHorizontally(paramView);
            boolean canMoveVertically = Slider.this.canMoveVertically(paramView);
            // For a child smaller than the parent in that axis, the position is made relative to
            // the origin; otherwise the raw coordinate is used.
            int newLeft = canMoveHorizontally ? paramInt1 - Slider.this.originLeft : paramInt1;
            int newTop = canMoveVertically ? paramInt2 - Slider.this.originTop : paramInt2;
            float offset = Slider.this.config.getStyle().calculateSlideOffset(paramView.getWidth(), paramView.getHeight(), newLeft, newTop);
            if (Slider.this.sliderListener != null) {
                Slider.this.sliderListener.onSlideOffset(offset);
            }
            Slider.this.invalidate();
        }

        @Override
        public boolean tryCaptureView(View paramView, int paramInt) {
            // Capture is considered when the child can move either way or one of the style's edges
            // is touched; the style may then veto it using touchedChild.
            boolean horizontal = canMoveHorizontally(paramView) || canMoveVertically(paramView);
            boolean dragging = horizontal || dragHelper.isEdgeTouched(config.getStyle().getEdgeFlags(), paramInt);
            dragging = config.getStyle().canCapture(dragging, touchedChild);
            // With interceptOnTouch off, the style's answer is ignored; in every case only the
            // bound slidable child can be captured.
            boolean noTouch = !config.isInterceptOnTouch() || dragging;
            return noTouch && slidableChild == paramView;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // Space to the right of the origin, as adjusted by the style.
            return Slider.this.config.getStyle().getHorizontalDragRange(Slider.this.getWidth() - Slider.this.originLeft);
        }

        @Override
        public int clampViewPositionHorizontal(View paramView, int paramInt1, int paramInt2) {
            boolean canMoveHorizontally = Slider.this.canMoveHorizontally(paramView);
            return Slider.this.config.getStyle().clampHorizontal(Slider.this.getWidth(), paramInt1, Slider.this.originLeft, canMoveHorizontally);
        }
    }
}
