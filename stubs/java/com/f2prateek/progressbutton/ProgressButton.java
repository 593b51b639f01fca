/*
 * Small replacement for the ProgressButton view, which no registry here serves: a circle with a
 * progress arc over it and a drawable in its middle; while animating, a strip turns round the
 * circle instead of the arc.
 */
package com.f2prateek.progressbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain View, unlike the library's ProgressButton, which is a CompoundButton whose checked state
 * pins it and swaps in a pinned drawable; this stub has no checked or pinned state.
 */
public class ProgressButton extends View {
    private static final int MAX = 100;
    private static final long FRAME_DELAY = 16;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    private int progress;
    private int innerSize = -1;
    private Drawable shadowDrawable;
    private Drawable unpinnedDrawable;
    private boolean animating;
    private int animationSpeed = 1;
    private int animationStripWidth = 6;
    private int animationOffset;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        // The attributes go to View but are never read here, while the library reads its own
        // styled attributes, so colours, progress and drawables come only from the setters.
        super(context, attrs);
        circlePaint.setColor(Color.LTGRAY);
        progressPaint.setColor(Color.BLUE);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public void setCircleColor(int color) {
        circlePaint.setColor(color);
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    /**
     * Size in pixels of the hole left in the middle of the arc; 0 fills the whole circle.
     */
    public void setInnerSize(int innerSize) {
        this.innerSize = innerSize;
        invalidate();
    }

    public void setShadowDrawable(Drawable shadowDrawable) {
        this.shadowDrawable = shadowDrawable;
        invalidate();
    }

    public void setUnpinnedDrawable(Drawable unpinnedDrawable) {
        this.unpinnedDrawable = unpinnedDrawable;
        invalidate();
    }

    public void setAnimationSpeed(int animationSpeed) {
        this.animationSpeed = animationSpeed;
    }

    public void setAnimationStripWidth(int animationStripWidth) {
        this.animationStripWidth = animationStripWidth;
    }

    public void startAnimating() {
        if (!animating) {
            animating = true;
            invalidate();
        }
    }

    public void stopAnimating() {
        animating = false;
        animationOffset = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = Math.min(getWidth(), getHeight());
        if (size == 0) {
            return;
        }
        bounds.set(0, 0, size, size);
        canvas.drawOval(bounds, circlePaint);
        if (animating) {
            canvas.drawArc(bounds, animationOffset - 90, animationStripWidth, true, progressPaint);
            animationOffset = (animationOffset + animationSpeed) % 360;
            postInvalidateDelayed(FRAME_DELAY);
        } else if (progress > 0) {
            canvas.drawArc(bounds, -90, 360f * progress / MAX, true, progressPaint);
        }
        if (innerSize > 0) {
            float inset = (size - innerSize) / 2f;
            bounds.inset(inset, inset);
            canvas.drawOval(bounds, circlePaint);
        }
        Drawable drawable = unpinnedDrawable != null ? unpinnedDrawable : shadowDrawable;
        if (drawable != null) {
            drawable.setBounds(0, 0, size, size);
            drawable.draw(canvas);
        }
    }
}
