/*
 * Draws the view's drawable as a circle over a slightly lower circle in the border color, which
 * leaves a rim that is thicker at the bottom. setup builds both paints, and onMeasure stores the
 * inner size that onDraw turns into the circle's center and radius. onDraw reloads and rescales
 * the bitmap on every pass. The setters change the border and request a redraw.
 */
package com.daltezo.bible.ui.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircularImageView extends ImageView {
    private Bitmap image;
    private Paint paint;
    private Paint paintBorder;
    /**
     * Border thickness in pixels. onMeasure subtracts it twice from the size, and onDraw adds it
     * once to the circle center.
     */
    private int borderWidth = 4;
    /**
     * Inner width from the last onMeasure, which is the outer width minus two borders. onDraw
     * derives the whole circle from this value, so the height never changes the radius.
     */
    private int viewWidth;
    private int viewHeight;
    private BitmapShader shader;

    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup();
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public CircularImageView(Context context) {
        super(context);
        setup();
    }

    /**
     * Every constructor calls this, so both paints exist before any setter or draw runs. The view
     * is drawn into a software layer that is composited with paintBorder.
     */
    private void setup() {
        paint = new Paint();
        paint.setAntiAlias(true);

        paintBorder = new Paint();
        setBorderColor(Color.WHITE);
        paintBorder.setAntiAlias(true);

        this.setLayerType(LAYER_TYPE_SOFTWARE, paintBorder);
    }

    /**
     * This only redraws. viewWidth keeps its value from the last measure, so the radius follows
     * the new width only after layout runs again.
     */
    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        this.invalidate();
    }

    public void setBorderColor(int borderColor) {
        if (paintBorder != null)
            paintBorder.setColor(borderColor);

        this.invalidate();
    }

    /**
     * The drawable must be a BitmapDrawable or null, because the cast throws otherwise. A null
     * drawable leaves the previously loaded bitmap in place.
     */
    private void loadBitmap() {
        BitmapDrawable bitmapDrawable = (BitmapDrawable) getDrawable();

        if (bitmapDrawable != null) {
            image = bitmapDrawable.getBitmap();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        loadBitmap();

        if (image != null) {
            // The bitmap is stretched to the full canvas on every draw, without filtering. The
            // shader is clamped, so the circle samples it one to one.
            Bitmap bitmap = Bitmap.createScaledBitmap(image, canvas.getWidth(), canvas.getHeight(), false);
            shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);

            // Example: a 200 px exact view with the default border of 4 gives viewWidth 192 and
            // circleCenter 96. The border circle is then centered at (100, 102) with radius 96,
            // and the image circle at (100, 100) with radius 92. This leaves a rim of 4 px at the
            // sides, 2 at the top and 6 at the bottom.
            int circleCenter = viewWidth / 2;

            canvas.drawCircle(
                    circleCenter + borderWidth,
                    circleCenter + borderWidth + 2f,
                    (circleCenter + borderWidth) - 4.0f,
                    paintBorder);

            // This circle is drawn second, so the image covers the border circle except for its
            // offset edge.
            canvas.drawCircle(
                    circleCenter + borderWidth,
                    circleCenter + borderWidth,
                    circleCenter - 4.0f,
                    paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        // The width spec is passed here, but measureHeight reads only the height spec.
        int height = measureHeight(heightMeasureSpec, widthMeasureSpec);

        // This inner size leaves out the border on both sides. onDraw reads it, and later non-exact
        // measures add the border back.
        viewWidth = width - (borderWidth * 2);
        viewHeight = height - (borderWidth * 2);

        setMeasuredDimension(width, height);
    }

    private int measureWidth(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Specs that are not exact keep the outer width of the last pass (its inner width plus
            // the border on both sides), which is 0 before the first one.
            result = viewWidth + (borderWidth * 2);
        }

        return result;
    }

    private int measureHeight(int measureSpecHeight, int measureSpecWidth) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpecHeight);
        int specSize = MeasureSpec.getSize(measureSpecHeight);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // The outer height of the last pass, less the two pixels added below.
            result = viewHeight + (borderWidth * 2) - 2;
        }

        // Two pixels are added in every mode, so an exact 200 px height is reported as 202.
        return (result + 2);
    }
}
