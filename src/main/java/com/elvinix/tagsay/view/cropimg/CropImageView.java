/*
 * Shows an image under a movable, resizable crop frame and returns the framed part as a bitmap.
 * setSrc stores the image through setDrawable and raises isFrist, so the next onDraw calls
 * configureBounds, which fits the image to the view width and puts the frame over it. Touch
 * handling edits three rects: mDrawableFloat is the frame, which is resized by its corners or
 * dragged from inside, and mDrawableSrc is the image's on-screen rect, which is panned by touches
 * outside the frame or scaled by a pinch. mDrawableDst keeps the first fitted rect as the zoom
 * reference. getCroppedImage renders the image and cuts out the frame, scaled by the current zoom.
 */
package com.elvinix.tagsay.view.cropimg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

	protected Context mContext;
	private double mPointerDistance;
	private float mLastTouchX=0, mLastTouchY=0;
	/**
	 * Touch mode: a second finger moves it to MULTI_START, which records the finger gap, the next
	 * multi-touch event makes it MULTI_TOUCHING, and only then do moves scale the image.
	 */
	private final int STATUS_SINGLE=1,STATUS_MULTI_START=2, STATUS_MULTI_TOUCHING=3;
	private int mStatus=STATUS_SINGLE;
	
	/**
	 * Region codes returned by getTouch: the four frame corners, inside the frame or outside it;
	 * EDGE_NONE matches no move case, so moves leave the rects untouched.
	 */
	private final int EDGE_LT=1,EDGE_RT=2,EDGE_LB=3,EDGE_RB=4,EDGE_MOVE_IN=5, EDGE_MOVE_OUT=6, EDGE_NONE=7;
	
	public int currentEdge=EDGE_NONE;
   /**
    * Intrinsic width divided by height, set by configureBounds; pinch scaling divides by it so the
    * height change keeps the aspect ratio.
    */
   protected float oriRationWH=0;

	public CropImageView(Context context) {
		super(context);

		init(context);
	}

	public CropImageView(Context context, AttributeSet attr) {
		super(context, attr);

		init(context);
	}

	public CropImageView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);

		init(context);
	}

	private void init(Context context) {
		mContext=context;

		try {
			// A software layer is requested on API 11 and up; any exception is only printed, so
			// construction goes on.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		mFloatDrawable = new FloatDrawable(context);
	}
    private int cropWidth,cropHeight;
	private void setDrawable(Drawable dr,int width,int height) {

		mDrawable = dr;
		cropWidth=width;
		cropHeight=height;
		// Forces the next onDraw to recompute the image and frame rects for the new drawable.
		isFrist=true;
		invalidate();
	}
	
	public void setSrc(String imgPath){
		setDrawable(new BitmapDrawable(BitmapFactory.decodeFile(imgPath)),200, 200);
	}
	
	protected boolean isFrist=true;
	@Override
	public boolean onTouchEvent (MotionEvent event)
	{
		if(event.getPointerCount()>1){//多点触摸
			if(mStatus==STATUS_SINGLE){
				mStatus=STATUS_MULTI_START;

				mPointerDistance=Math.sqrt(Math.pow(event.getX(0) - event.getX(1), 2)+Math.pow(event.getY(0) - event.getY(1), 2));
			}else if(mStatus==STATUS_MULTI_START){
				mStatus=STATUS_MULTI_TOUCHING;
			}
		}else{
			// Going back from multi-touch to one finger resets the last point, so the first
			// single-finger move is measured from here and not from before the pinch.
			if(mStatus==STATUS_MULTI_START||mStatus==STATUS_MULTI_TOUCHING){
				mLastTouchX=event.getX();
				mLastTouchY=event.getY();
			}
			mStatus=STATUS_SINGLE;
		}

		int dx, dy;
		double mD2;

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:

			mLastTouchX=event.getX();
			mLastTouchY=event.getY();

			// The region under the down point decides what every later single-finger move does
			// until the next down or pointer-up.
			currentEdge=getTouch((int)mLastTouchX, (int)mLastTouchY);
			isTouchInSquare=mDrawableFloat.contains((int)event.getX(), (int)event.getY());

			break;

		case MotionEvent.ACTION_POINTER_DOWN:

			mPointerDistance=Math.sqrt(Math.pow(event.getX(0) - event.getX(1), 2)+Math.pow(event.getY(0) - event.getY(1), 2));

			break;

		case MotionEvent.ACTION_UP:

			checkBounds(mDrawableFloat);

			break;

		case MotionEvent.ACTION_POINTER_UP:

			// Lifting one of two fingers clears the region, so the remaining finger neither
			// resizes nor pans.
			currentEdge=EDGE_NONE;

			break;
		case MotionEvent.ACTION_MOVE:

				if(mStatus==STATUS_MULTI_TOUCHING){
					mD2=Math.sqrt(Math.pow(event.getX(0) - event.getX(1), 2)+Math.pow(event.getY(0) - event.getY(1), 2));

					// Example: pinch started at 300 and is now 200, image width 700:
					// (300/200-1)*700/3.5 = 100, so each side moves in 100. Spreading fingers
					// gives a negative value and enlarges the image. mPointerDistance is then set
					// to the current distance, so each move event applies only the new change.
					int offsetwidth = (int) (((float)mPointerDistance/(float)mD2-1)*mDrawableSrc.width()/3.5f);

					// Skips the step when the new width would reach twice the view width or fall
					// to the smaller of half the view width and the first fitted width. Example:
					// view 1000, fitted 700, current 700 and offset 100 give 500, which equals
					// min(500, 700), so nothing changes; mPointerDistance also stays as it was, so
					// the next move compares against the older gap.
					if(mDrawableSrc.width()-offsetwidth*2>=getWidth()*2 || mDrawableSrc.width()-offsetwidth*2 <= Math.min(getWidth()/2, mDrawableDst.width())){
						break;
					}
					// Example: a width-to-height ratio of 1.4 and a side offset of 100 give a top
					// offset of 71, which keeps the aspect ratio.
					int offsettop = (int) (offsetwidth/oriRationWH);

					mDrawableSrc.set(
							mDrawableSrc.left+offsetwidth,
							mDrawableSrc.top+offsettop,
							mDrawableSrc.right-offsetwidth,
							mDrawableSrc.bottom-offsettop);
					mPointerDistance=mD2;
					invalidate();
				}else if(mStatus==STATUS_SINGLE) {
					dx=(int)(event.getX()-mLastTouchX);
					dy=(int)(event.getY()-mLastTouchY);

					mLastTouchX=event.getX();
					mLastTouchY=event.getY();

					if(dx==0 && dy==0) {
						break;
					}

					switch (currentEdge) {
						case EDGE_LT:
							// Each corner case moves only the two sides that meet at that corner,
							// by the finger delta.
							mDrawableFloat.set(mDrawableFloat.left + dx,
									mDrawableFloat.top + dy,
									mDrawableFloat.right,
									mDrawableFloat.bottom);
							break;
						case EDGE_LB:
							mDrawableFloat.set(mDrawableFloat.left + dx,
									mDrawableFloat.top,
									mDrawableFloat.right,
									mDrawableFloat.bottom+dy);
							break;
						case EDGE_RT:
							mDrawableFloat.set(mDrawableFloat.left,
									mDrawableFloat.top+dy,
									mDrawableFloat.right+dx,
									mDrawableFloat.bottom);
							break;
						case EDGE_RB:
							mDrawableFloat.set(mDrawableFloat.left,
									mDrawableFloat.top,
									mDrawableFloat.right+dx,
									mDrawableFloat.bottom+dy );
							break;
						case EDGE_MOVE_IN:
							// Only drags that began inside mDrawableFloat move the frame.
							if(isTouchInSquare){
								mDrawableFloat.offset(dx, dy);
							}
							break;
						case EDGE_MOVE_OUT:
							// Clamps the pan so the image center stays within the view. Example:
							// view width 1000, center at 950 and dx 80 would reach 1030, so dx
							// becomes 50 and the center stops at 1000.
							if(mDrawableSrc.left+mDrawableSrc.width()/2+dx<=0){
								dx=0-(mDrawableSrc.left+mDrawableSrc.width()/2);
							}

							if(mDrawableSrc.left+mDrawableSrc.width()/2+dx>=getWidth()){
								dx=getWidth()-(mDrawableSrc.left+mDrawableSrc.width()/2);
							}

							if(mDrawableSrc.top+mDrawableSrc.height()/2+dy<=0){
								dy=0-(mDrawableSrc.top+mDrawableSrc.height()/2);
							}

							if(mDrawableSrc.top+mDrawableSrc.height()/2+dy>=getHeight()){
								dy=getHeight()-(mDrawableSrc.top+mDrawableSrc.height()/2);
							}

							mDrawableSrc.offset(dx, dy);
							invalidate();
							// Returns before sort, since panning leaves the frame untouched.
							return true;
					}
					// Swaps sides if a corner was dragged past its opposite side, keeping left <=
					// right and top <= bottom.
					mDrawableFloat.sort();

					invalidate();
				}
				break;

		default:
			break;
		}

		return true;
	}
	
	public int getTouch(int eventX, int eventY) {
		// Corner hit boxes are border-sized squares inside the corners of the frame bounds, tested
		// in the order LT, RT, LB, RB, so where boxes overlap on a small frame the earlier corner
		// wins.
		if (mFloatDrawable.getBounds().left <= eventX &&
				eventX < mFloatDrawable.getBounds().left+mFloatDrawable.getBorderWidth() &&
				mFloatDrawable.getBounds().top <= eventY &&
				eventY < mFloatDrawable.getBounds().top+mFloatDrawable.getBorderHeight()) {
			return EDGE_LT;
		} else if (mFloatDrawable.getBounds().right-mFloatDrawable.getBorderWidth() <= eventX &&
				eventX < mFloatDrawable.getBounds().right &&
				mFloatDrawable.getBounds().top <= eventY &&
				eventY < mFloatDrawable.getBounds().top+mFloatDrawable.getBorderHeight()) {
			return EDGE_RT;
		} else if (mFloatDrawable.getBounds().left <= eventX &&
				eventX < mFloatDrawable.getBounds().left+mFloatDrawable.getBorderWidth() &&
				mFloatDrawable.getBounds().bottom-mFloatDrawable.getBorderHeight() <= eventY &&
				eventY < mFloatDrawable.getBounds().bottom) {
			return EDGE_LB;
		} else if (mFloatDrawable.getBounds().right-mFloatDrawable.getBorderWidth() <= eventX &&
				eventX < mFloatDrawable.getBounds().right &&
				mFloatDrawable.getBounds().bottom-mFloatDrawable.getBorderHeight() <= eventY &&
				eventY < mFloatDrawable.getBounds().bottom) {
			return EDGE_RB;
		}else if(mFloatDrawable.getBounds().contains(eventX, eventY)){
			return EDGE_MOVE_IN;
		}else{//在裁剪框之外移动
			return EDGE_MOVE_OUT;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn and no bounds are set until there is a drawable with a non-zero
		// intrinsic size.
		if (mDrawable == null||mDrawable.getIntrinsicWidth()==0||mDrawable.getIntrinsicHeight()==0) {
			return;
		}

		configureBounds();

		mDrawable.draw(canvas);
		canvas.save();
		// Clips out the frame so the color fill below covers only what lies outside it; restore
		// removes the clip before the frame is drawn on top.
		canvas.clipRect(mDrawableFloat, Region.Op.DIFFERENCE);
		canvas.drawColor(Color.parseColor("#a0000000"));
		canvas.restore();

		mFloatDrawable.draw(canvas);
	}

	protected FloatDrawable mFloatDrawable;
	protected Drawable mDrawable;
	protected Rect mDrawableSrc=new Rect(), mDrawableDst=new Rect(), mDrawableFloat=new Rect();
	




	protected void configureBounds() {
		if (isFrist) {

			int w, h;

				// Example: view 1080x1920 and image 400x200 at density 3: the scaled width 1200 is
				// capped to 1080, ratio 2 gives h 540, so the rect is left 0, top 690, right 1080,
				// bottom 1230.
				oriRationWH=(mDrawable.getIntrinsicWidth()/((float)mDrawable.getIntrinsicHeight()));

				float density=mContext.getResources().getDisplayMetrics().density;
				w=Math.min(getWidth(), (int)(mDrawable.getIntrinsicWidth()*density+0.5f));
				h=(int)(w/oriRationWH);

				int left = (getWidth()-w)/2;
				// top is floored at 0 for images taller than the view, while left needs no floor
				// because w never exceeds the view width.
				int top = Math.max(0,(getHeight()-h)/2);
				int right = left+w;
				int bottom = top+h;
				mDrawableSrc.set(left, top, right, bottom);
				// mDrawableDst keeps this first size; the pinch limits and the crop scale are
				// measured against it.
				mDrawableDst.set(mDrawableSrc);
				// the crop frame starts with the same size as the displayed image
				left = (getWidth()-w)/2;
				top = Math.max(0,(getHeight()-h)/2);
				right = left+w;
				bottom = top+h;

				mDrawableFloat.set(left, top, right, bottom);


			isFrist = false;
		}
		
		// Runs on every draw and pushes the current rects to the image and frame drawables.
		mDrawable.setBounds(mDrawableSrc);
		mFloatDrawable.setBounds(mDrawableFloat);
	}


	private boolean isTouchInSquare=true;
	/**
	 * Moves rect, keeping its size, so it lies within the view; the right and bottom checks run
	 * last and win over left and top. If anything moved, the frame is then trimmed to the view.
	 * Example: view width 1000 and frame -50..1050: newLeft becomes 0 and then -100, offsetTo
	 * gives -100..1000, and trimming gives 0..1000.
	 */
	protected void checkBounds(Rect rect) {
		int newLeft = rect.left;
		int newTop = rect.top;

		boolean isChange = false;
		if (rect.left <= 0) {
			newLeft = 0;
			isChange = true;
		}
		if (rect.top <= 0) {
			newTop = 0;
			isChange = true;
		}
		if (rect.right >= getWidth()) {
			newLeft = getWidth() - rect.width();
			isChange = true;
		}
		if (rect.bottom >= getHeight()) {
			newTop = getHeight() - rect.height();
			isChange = true;
		}

		rect.offsetTo(newLeft, newTop);
		if (isChange) {
			mDrawableFloat.set(Math.max(0, mDrawableFloat.left), Math.max(0, mDrawableFloat.top), Math.min(getWidth(), mDrawableFloat.right), Math.min(getHeight(), mDrawableFloat.bottom));
			invalidate();
		}
	}

	public Bitmap getCroppedImage() {
		Bitmap bitmap = null;
		if (mDrawableFloat.width() > 0 && mDrawableFloat.height() > 0)
		{
			// The bitmap is at least the size of the view, so a frame kept inside the view by
			// checkBounds on ACTION_UP lies inside it; createBitmap throws for a region outside
			// its source.
			Bitmap originalBitmap = Bitmap.createBitmap(
					Math.max(getWidth(), mDrawableDst.width()),
					Math.max(getHeight(), mDrawableDst.height()),
					Bitmap.Config.ARGB_4444);

			Canvas canvas = new Canvas(originalBitmap);

			// Draws the image at its current bounds, mDrawableSrc, as set during the last draw.
			mDrawable.draw(canvas);

			Matrix m = new Matrix();
			// Current zoom against the first fitted size. Example: an image 1050 wide against a
			// fitted 700 gives 1.5, so a 400x400 frame yields a 600x600 bitmap.
			float scale=(float)mDrawableSrc.width() / (float)mDrawableDst.width();
			m.postScale(scale, scale);
			bitmap = Bitmap.createBitmap(originalBitmap,
					mDrawableFloat.left,
					mDrawableFloat.top,
					mDrawableFloat.width(),
					mDrawableFloat.height(),m,true);

			originalBitmap.recycle();
		}
		// Null when the frame has zero width or height.
		return bitmap;
	}
	/**
	 * Converts dp to px, rounding to the nearest: 10 at density 2.75 gives 27.5 + 0.5, which is
	 * 28.
	 */
	public int dipTopx(Context context, float f) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (f * density + 0.5f);
	}

}
