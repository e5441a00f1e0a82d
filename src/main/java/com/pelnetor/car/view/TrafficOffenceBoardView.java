/*
 * Draws a violation board: a circle on the left shows the offence count inside a light ring, and
 * behind it a theme-coloured band, with a rounded top-right corner, runs from the circle's centre
 * to the right edge. The band holds a fixed label and the plate number aligned right. The view's
 * height comes from the circle radius, the ring width and the vertical padding. The setters store
 * a value and call postInvalidate so the board redraws.
 */
package com.pelnetor.car.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;

import com.pelnetor.car.R;
import com.pelnetor.car.utils.DrawUtils;
import com.pelnetor.car.utils.ScaleUtils;

/**
 * 违章信息面板
 */
public class TrafficOffenceBoardView extends CommonCustomView {
    private Paint mPaint;

    private Path mPath;
    private RectF mRectF;
    //主题色背景
    private int mThemeColor;
    //空心圆的宽度
    private int strokeW;
    //实心圆的半径
    private  int radius;
    //车牌
    private String mCarNum="--";
    //违章数
    private int mOffenceNum;

    public TrafficOffenceBoardView(Context context) {
        super(context);
    }

    public TrafficOffenceBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrafficOffenceBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(AttributeSet attrs) {
        super.init(attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRectF = new RectF();
        mPath = new Path();
        mThemeColor = getResources().getColor(R.color.theme_color);
        strokeW = ScaleUtils.dp(mContext,5);
        radius =ScaleUtils.dp(mContext,45);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        
        // Height is fixed at twice the ring width plus the diameter plus padding, e.g. 5 dp and 45
        // dp with no padding give 100 dp.
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getPaddingBottom() + getPaddingTop() + strokeW * 2 + radius * 2, MeasureSpec.EXACTLY));
    }

    public void setOffenceNum(int num){
        this.mOffenceNum =num;
        postInvalidate();
    }

    public void setCarNum(String carNum){
        this.mCarNum=carNum;
        postInvalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Circle centre is one ring width plus one radius from the top-left corner, e.g. (50 dp,
        // 50 dp).
        final float startX = strokeW + radius;
        final float startY = strokeW + radius;

        // Style is reset to FILL each frame because the ring step at the end leaves the shared
        // paint in STROKE.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mThemeColor);
        float h = ScaleUtils.dp(mContext,60);
        // Band width so that the band, starting at the circle's centre x, ends exactly at the
        // measured width.
        float w = getMeasuredWidth()-radius-strokeW;

        mPath.reset();
        // 右上角为圆角的矩形背景
        mPath.moveTo(startX, startY - h/2);
        float r = ScaleUtils.dp(mContext,6);
        // Traces the band clockwise from its top-left: a straight top edge, a quadratic curve of
        // size r for the rounded corner, down the right side, then back along the bottom; close()
        // draws the left edge.
        mPath.rLineTo(w - r, 0);
        mPath.rQuadTo(r, 0, r,r);
        mPath.rLineTo(0, h - r);
        mPath.rLineTo(-w, 0);

        mPath.close();

        canvas.drawPath(mPath, mPaint);
        //未处理违章
        mPaint.setColor(Color.WHITE);
        mPaint.setTextSize(ScaleUtils.dp(mContext,22));
        float paddingLeftCircle=ScaleUtils.dp(mContext,15);
        // Label starts right of the ring's outer edge plus a 15 dp gap.
        float sX = (startX+radius+strokeW+paddingLeftCircle);
        DrawUtils.drawCenterVerticalText("未处理违章", sX, startY, canvas, mPaint);
        //车牌
        mPaint.setColor(Color.parseColor("#B13200"));
        mPaint.setTextSize(ScaleUtils.dp(mContext,18));
        float endX = getWidth() - ScaleUtils.dp(mContext,10);
        DrawUtils.drawCenterVerticalTextRevrsed(mCarNum,endX,startY,canvas,mPaint);
        //画圆
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(R.color.theme_color));
        // Drawn after the band so it covers the band's left end.
        canvas.drawCircle(startX, startY, radius, mPaint);
        //string
        mPaint.setTextSize(radius * 1.2f);
        mPaint.setColor(getResources().getColor(R.color.white_smoke));
        // Square bounding the filled circle, so the count is centred in the circle.
        mRectF.left = strokeW;
        mRectF.top = strokeW;
        mRectF.right = mRectF.left + radius * 2;
        mRectF.bottom = mRectF.top + radius * 2;
        DrawUtils.drawCenterText(mOffenceNum + "", mRectF, canvas, mPaint);
        //画圆边
        mPaint.setColor(Color.parseColor("#f5f5f5"));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeW);
        // A stroke is centred on its radius, so radius + strokeW/2 makes the ring touch the filled
        // circle inside and reach x = 0 outside; the int cast truncates, e.g. 47.5 to 47.
        int tempRadius = (int) (radius + strokeW/ 2f);
        canvas.drawCircle(startX, startY, tempRadius, mPaint);
        Log.e("boardview","strokeW:"+strokeW+",radius:"+radius);
    }
}
