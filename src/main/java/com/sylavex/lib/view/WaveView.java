/*
 * Draws expanding concentric rings centred in the view. Each onDraw grows every ring's radius by
 * waveSpeed pixels and drops rings that pass half the width. It adds a new ring at radius 0 once
 * the newest ring has grown beyond waveDensity, then calls invalidate so drawing repeats every
 * frame. onMeasure sets the width and height that the centre and the limits depend on.
 */
package com.sylavex.lib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;
import unnamed.R;

/**
 * <Pre>
 *     声波涟漪动画
 * </Pre>
 */
public class WaveView extends View {

    private float viewWidth, viewHeight;
    /**
     * 画笔颜色
     */
    private int waveColor;
    private Paint paint;
    /**
     * Live rings, oldest first; the last entry is the newest, and its radius decides when the next
     * ring spawns.
     */
    private List<WaveCircle> circles;
    /**
     * 速度
     */
    private int waveSpeed;
    /**
     * 密度
     */
    private int waveDensity;
    /**
     * 是否实心
     */
    private boolean fillWave;
    /**
     * 是否透明度渐变
     */
    private boolean alphaFade;

    private Context context;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Speed is in pixels per frame; density is read in dp and converted to pixels in
        // initPaint.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.mRippleView);
        waveColor = array.getColor(R.styleable.mRippleView_cColor, Color.BLUE);
        waveSpeed = array.getInt(R.styleable.mRippleView_cSpeed, 1);
        waveDensity = array.getInt(R.styleable.mRippleView_cDensity, 10);
        fillWave = array.getBoolean(R.styleable.mRippleView_cIsFill, false);
        alphaFade = array.getBoolean(R.styleable.mRippleView_cIsAlpha, false);

        array.recycle();
        initPaint();


    }

    private void initPaint() {
        context = getContext();
        paint = new Paint();
        paint.setColor(waveColor);
        paint.setStrokeWidth(DensityUtils.dpToPx(context, 1.0F));
        if (fillWave) {
            paint.setStyle(Paint.Style.FILL);
        } else {
            paint.setStyle(Paint.Style.STROKE);
        }

        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);

        circles = new ArrayList<>();
        // Seeds one fully opaque ring at radius 0 for the first frame.
        circles.add(new WaveCircle(0, 255));

        // Example: the default 10 dp at density 3.0 becomes 30 px, so at speed 1 a new ring starts
        // every 31 frames.
        waveDensity = DensityUtils.dpToPx(context, waveDensity);

        setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawWaves(canvas);
    }

    private void drawWaves(Canvas canvas) {
        canvas.save();
        for (int i = 0; i < circles.size(); i++) {
            WaveCircle circle = circles.get(i);
            paint.setAlpha(circle.alpha);
            // The ring is drawn inset by the stroke width, with the alpha computed in the previous
            // frame.
            canvas.drawCircle(viewWidth / 2F, viewHeight / 2F, circle.radius - paint.getStrokeWidth(), paint);
            // Only the width sets the limit, so in a non-square view rings stop at half the width;
            // remove(i--) keeps the index on the next ring after a removal.
            if (circle.radius > viewWidth / 2F) {
                circles.remove(i--);
            } else {
                if (alphaFade) {
                    // Alpha falls linearly from 255 at the centre to 0 at half the width, e.g.
                    // width 240 px and radius 60 give 255 - 60 * 255 / 120 = 127 after truncation.
                    circle.alpha = (int) (255d - (double) circle.radius * (255d / ((double) viewWidth / 2d)));
                }
                circle.radius += waveSpeed;
            }
        }

        if (circles.size() > 0) {
            WaveCircle circle = circles.get(circles.size() - 1);
            if (circle.radius > waveDensity) {
                circles.add(new WaveCircle(0, 255));
            }
        }

        // Requesting another draw from inside onDraw keeps the animation running continuously.
        invalidate();
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // An exact size is used as given; any other mode, such as wrap_content, falls back to 120
        // dp.
        if (widthMode == MeasureSpec.EXACTLY) {
            this.viewWidth = widthSize;
        } else {
            viewWidth = DensityUtils.dpToPx(context, 120.0F);
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            this.viewHeight = heightSize;
        } else {
            viewHeight = DensityUtils.dpToPx(context, 120.0F);
        }
        setMeasuredDimension((int) viewWidth, (int) viewHeight);
    }

    /**
     * Radius in pixels and paint alpha from 0 to 255.
     */
    class WaveCircle {
        int radius;
        int alpha;

        WaveCircle(int radius, int alpha) {
            this.radius = radius;
            this.alpha = alpha;
        }
    }
}
