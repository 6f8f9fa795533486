package cn.telvavia.warzone.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Builds backgrounds in code: newShapeSelector() gives a rounded shape, a gradient of its colours.
 */
public class SelectorFactory {

    public static ShapeSelector newShapeSelector() {
        return new ShapeSelector();
    }

    public static class ShapeSelector {
        private int mCornerRadius;
        private int[] mColors;

        public ShapeSelector setCornerRadius(int radius) {
            mCornerRadius = radius;
            return this;
        }

        public ShapeSelector setColors(int[] colors) {
            mColors = colors;
            return this;
        }

        public Drawable create() {
            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, mColors);
            drawable.setCornerRadius(mCornerRadius);
            return drawable;
        }
    }
}
