/*
 * Mutable settings for Slider, filled by its Builder, plus the running slide offset that Slider
 * writes during touch handling. The Builder edits one instance, and build returns that same
 * object, so builder calls after build still change the config already handed out. The public
 * setters also change it in place. Slider reads the style and values on each use, but copies the
 * edge flags, the style's interceptOnTouch and the listener only in setConfig.
 */
package im.pgy.widget.slide;

import im.pgy.widget.slide.mode.SlideMode;
import im.pgy.widget.slide.style.SlideStyle;

public class SliderConfig {

    /**
     * -1 is 0xFFFFFFFF, opaque white, the same as Slider's XML defaults for these colors.
     */
    private int leftColor = -1;
    private int rightColor = -1;
    private SliderListener listener;
    /**
     * Starts at 0 and is rewritten on each intercepted touch when interceptOnTouch is set.
     */
    private float slideOffset = 0.0F;
    private float offsetRatio = 0.18F;
    private float maxVelocity = 2.0F;
    private int backgroundColor = 0xFF000000;
    private float maxAlpha = 0.8F;
    private float minAlpha = 0.0F;
    private float flingVelocity = 5.0F;
    private float edgeFactor = 0.1F;
    /**
     * True here, while Slider's XML constructor defaults it to false.
     */
    private boolean interceptOnTouch = true;
    private boolean shadowEnabled = true;
    private boolean autoRelease = true;
    private SlideStyle style = SlideStyle.DEFAULT;
    private SlideMode mode = SlideMode.DEFAULT;
    private boolean defaultFlag = true;
    private boolean enabled = true;

    private SliderConfig() {
    }

    public float getMaxAlpha() {
        return maxAlpha;
    }

    public void updateSlideOffset(float offset) {
        // Stores the style's offset scaled by offsetRatio; e.g. 0.5 with the default 0.18 gives
        // 0.09.
        slideOffset = offsetRatio * offset;
    }

    public void setMode(SlideMode mode) {
        this.mode = mode;
    }

    public void setStyle(SlideStyle style) {
        this.style = style;
    }

    public float getMinAlpha() {
        return minAlpha;
    }

    public void setMaxAlpha(float maxAlpha) {
        this.maxAlpha = maxAlpha;
    }

    public SlideStyle getStyle() {
        return style;
    }

    public void setMinAlpha(float minAlpha) {
        this.minAlpha = minAlpha;
    }

    public float getSlideOffset() {
        return slideOffset;
    }

    public float getFlingVelocity() {
        return flingVelocity;
    }

    public float getEdgeFactor() {
        return edgeFactor;
    }

    public float getMaxVelocity() {
        return maxVelocity;
    }

    public SliderListener getListener() {
        return listener;
    }

    public boolean isInterceptOnTouch() {
        return interceptOnTouch;
    }

    public SlideMode getMode() {
        return mode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static class Builder {
        /**
         * One config per builder, so reusing a builder after build keeps editing that same config.
         */
        private SliderConfig config = new SliderConfig();

        public Builder setMaxVelocity(float maxVelocity) {
            this.config.maxVelocity = maxVelocity;
            return this;
        }

        public Builder setLeftColor(int leftColor) {
            this.config.leftColor = leftColor;
            return this;
        }

        public Builder setStyle(SlideStyle style) {
            this.config.style = style;
            return this;
        }

        public Builder setInterceptOnTouch(boolean interceptOnTouch) {
            this.config.interceptOnTouch = interceptOnTouch;
            return this;
        }

        public SliderConfig build() {
            return this.config;
        }

        public Builder setMaxAlpha(float maxAlpha) {
            this.config.maxAlpha = maxAlpha;
            return this;
        }

        public Builder setRightColor(int rightColor) {
            this.config.rightColor = rightColor;
            return this;
        }

        public Builder setShadowEnabled(boolean shadowEnabled) {
            this.config.shadowEnabled = shadowEnabled;
            return this;
        }

        public Builder setMinAlpha(float minAlpha) {
            this.config.minAlpha = minAlpha;
            return this;
        }

        public Builder setBackgroundColor(int backgroundColor) {
            this.config.backgroundColor = backgroundColor;
            return this;
        }

        public Builder setAutoRelease(boolean autoRelease) {
            this.config.autoRelease = autoRelease;
            return this;
        }

        public Builder setFlingVelocity(float flingVelocity) {
            this.config.flingVelocity = flingVelocity;
            return this;
        }

        public Builder setEdgeFactor(float edgeFactor) {
            this.config.edgeFactor = edgeFactor;
            return this;
        }

        public Builder setOffsetRatio(float offsetRatio) {
            this.config.offsetRatio = offsetRatio;
            return this;
        }
    }
}
