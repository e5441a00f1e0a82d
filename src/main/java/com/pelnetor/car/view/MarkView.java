/*
 * Image view that draws its drawable with only the top-right corner rounded, stretched to fill the
 * view. On each draw getRoundBitmap copies the bitmap into a new bitmap clipped to that shape, and
 * onDraw then scales it from its own size to the view's size. The paint, rects and path are fields
 * set up once in init and reused by both methods, so onDraw resets the paint after the mask step
 * leaves a transfer mode on it.
 */
package com.pelnetor.car.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelnetor.car.R;

public class MarkView extends ImageView {

    private Paint mPaint = null;
    private Rect srcRect;
    private Rect dstRect;

    private Rect mTempRect;
    private Path mPath;
    private RectF mTempRectf;
    private RectF mCornerRectf;
    private float mCornerRadius;

    public MarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public MarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MarkView(Context context) {
        super(context);
        init(null);
    }

    protected void init(AttributeSet attrs) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        srcRect = new Rect();
        dstRect = new Rect();
        mTempRect = new Rect();
        mPath = new Path();
        mTempRectf = new RectF();
        mCornerRectf = new RectF();
        // Radius is a dimension resource in pixels; it is truncated to int before use.
        mCornerRadius = getResources().getDimension(R.dimen.base_corner_radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final Drawable drawable = getDrawable();
        if (drawable != null) {
            // Requires the drawable to be a BitmapDrawable, otherwise the cast throws.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            bitmap = getRoundBitmap(bitmap, (int) mCornerRadius);

            srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            dstRect.set(0, 0, getWidth(), getHeight());

            // Clears the SRC_IN transfer mode and colour left by getRoundBitmap, so the result
            // draws normally.
            mPaint.reset();

            // Mapping srcRect to dstRect scales the whole bitmap to the view size, bypassing the
            // view's scale type and padding.
            canvas.drawBitmap(bitmap, srcRect, dstRect, mPaint);
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * Draws the shape opaque on a transparent bitmap, then draws the source with SRC_IN, so only
     * pixels inside the shape survive.
     */
    private Bitmap getRoundBitmap(Bitmap bitmap, int roundPx) {

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        mTempRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        mTempRectf.set(mTempRect);

        mPaint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);

        mPaint.setColor(0xff424242);

        /*
         * 用于裁切图片
         */
        mPath.reset();

        // With the rect at 0,0 the relative line ends at (right - roundPx, 0). For example, a
        // 100x80 bitmap with roundPx 10 runs the top edge to (90,0) and arcs through the box
        // (80,0)-(100,20) to (100,10). It then runs straight to the bottom corners, so only the
        // top-right corner is round.
        mPath.moveTo(mTempRectf.left, mTempRectf.top);
        mPath.rLineTo(mTempRectf.right - roundPx, mTempRectf.top);

        mCornerRectf.set(mTempRectf.right - roundPx * 2, mTempRectf.top,
                mTempRectf.right, mTempRectf.top + roundPx * 2);
        mPath.arcTo(mCornerRectf, -90, 90);

        mPath.lineTo(mTempRectf.right, mTempRectf.bottom);
        mPath.lineTo(mTempRectf.left, mTempRectf.bottom);

        mPath.close();

        canvas.drawPath(mPath, mPaint);

        // SRC_IN keeps the bitmap only where the shape already has alpha, clipping it to the path.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, mTempRect, mTempRect, mPaint);

        return output;
    }

}
