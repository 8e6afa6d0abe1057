/*
 * Animates a HorizontalScrollView's horizontal scroll position from startX to endX, scrolling it
 * on each frame of the animation.
 */
package com.gc.libview;

import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.HorizontalScrollView;

public class ScrollAnimation extends Animation {
	HorizontalScrollView scrollView;
	int endX = 0;
	int startX = 0;
	
	public ScrollAnimation(HorizontalScrollView scrollView, int startX, int endX) {
		this.scrollView = scrollView;
		this.startX = startX;
		this.endX = endX;	
	}
	
	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation t) {
		// The position moves linearly with interpolated time; for example, from 0 to 300 at time
		// 0.5 it gives 150. When the endpoints are equal, no scrolling happens.
		int value = (int) (startX + (endX - startX) * interpolatedTime);
		
		if(endX != startX)
			scrollView.scrollTo(value, 0);
	}
	
	@Override
	public boolean willChangeBounds() {
		return true;
	}
	
	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		
		
	}
}
