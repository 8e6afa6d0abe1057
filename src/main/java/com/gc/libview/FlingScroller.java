/*
 * Computes scroll positions over time for two motions: a fixed-duration scroll started by
 * startScroll, eased by an Interpolator or by a built-in viscous-fluid curve, and a fling whose
 * duration and distance follow from its initial velocity and whose path follows a precomputed
 * spline. Either start call records the start time and the targets. The caller then invokes update
 * repeatedly and reads getCurrY until isFinished is true. Fling positions are clamped to the
 * bounds passed to fling, and density-scaled friction feeds getCurrVelocity, which lets a new
 * fling add momentum from an unfinished one.
 */
package com.gc.libview;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class FlingScroller {

	
	private int mode;
	private int startX;
	private int startY;
	private int finalX;
	private int finalY;
	
	private long startTime;
	private float deltaX;
	private float deltaY;
	
	
	private int maxX;
	private int minX;
	private int maxY;
	private int minY;
	private int currX;
	private int currY;
	
	
	private float velocity;
	/**
	 * Starts true, so update returns false until startScroll or fling is called.
	 */
	private boolean finished = true ;
	private int duration;
	private float durationReciprocal;
	private Interpolator interpolator ;
	private float friction;
	
	private final float physicalCoeff;
	

	private static float inflexion = 0.40f; 
	private static float tailWeight = 1 - inflexion;

	/*
     * The "number" of samples taken.
     */
    private static final int NB_SAMPLES = 100;

    /**
     * Sample i holds the fraction of the fling distance covered at time fraction i/100, and update
     * interpolates linearly between neighbouring samples.
     */
    private static final float[] splineSamples = new float[NB_SAMPLES + 1];
    // Precomputes the fling curve by bisection for each sample point.
    static {
        // x_min is not reset for each sample: the curve only rises with x and alpha only grows, so
        // the previous root bounds the next search from below.
        float x_min = 0.0f;
        for (int i = 0; i <= NB_SAMPLES; i++) {
            float alpha = (float) i / NB_SAMPLES;

            float x_max = 1.0f;
            float x, tx, coef;
            while (true) {
                x = x_min + (x_max - x_min) / 2.0f;
                coef = 3.0f * x * (1.0f - x);
                tx = coef * ((1.0f - x) * inflexion + x * tailWeight) + x * x * x;
                if (Math.abs(tx - alpha) < 1E-5) break;
                if (tx > alpha) x_max = x;
                else x_min = x;
            }
            splineSamples[i] = x * x * x + coef;
        }
        // Pins the last sample to exactly 1, so a fling ends on its final position instead of
        // within the bisection tolerance.
        splineSamples[NB_SAMPLES] = 1.0f;
    }
    
    private static float splineExponent = (float)(Math.log(0.75d)/Math.log(0.9d) );
    private static float referenceVelocity = 800;
	private static float splineScale = 8.0f;
    private static float splineNormalize = 1.0f;
    static {
        // This runs after splineScale is set and while splineNormalize is still 1, so
        // viscousFluid(1) is unnormalized here; the resulting factor makes later calls return 1 at
        // x = 1.
        splineNormalize = 1.0f / viscousFluid(1.0f);
    }

	
	
	  public FlingScroller(Context context, Interpolator interpolator) {
	        this(context, interpolator, true);
	    }

	    public FlingScroller(Context context, Interpolator interpolator, boolean flywheel) {
	        this.interpolator = interpolator;

	        final float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
	        physicalCoeff = ppi;
	        friction = frictionForce(ViewConfiguration.getScrollFriction());

	        mFlywheel = flywheel;
	    }

	
	 /**
     * Viscous fluid interpolation curve, normalized so that viscousFluid(1) == 1.
     *
     * @param x The input value, usually between 0 and 1
     * @return The interpolated value
     */
	static float viscousFluid(float x) {
        x *= splineScale;
        // Below 1 after scaling, the curve accelerates; beyond 1 it rises exponentially from 1/e
        // toward 1, so the two branches meet at 1/e.
        if (x < 1.0f) {
            x -= (1.0f - (float)Math.exp(-x));
        } else {
            float start = 0.36787944117f;   // 1/e == exp(-1)
            x = 1.0f - (float)Math.exp(1.0f - x);
            x = start + x * (1.0f - start);
        }
        x *= splineNormalize;
        return x;
    }
    private static final float Gravity = 386.0878f ; // inch / seconds^2
	private float frictionForce(float scrollFriction) {
      
		return physicalCoeff * Gravity * scrollFriction ;
	}
	
	
	public void startScroll(int x, int y, int dx, int dy, int duration) {
        mode = SCROLL_MODE;
        finished = false ;
        this.duration = duration ;
        startTime = AnimationUtils.currentAnimationTimeMillis() ;
        startX = x ;
        startY = y ;
        finalX = x + dx ;
        finalY = y + dy ;
        deltaX = dx ;
        deltaY = dy ;
        // A zero duration makes this infinite, but update then never reads it, because timePassed
        // < 0 fails and the final position is set at once.
        durationReciprocal = 1.0f / (float)this.duration ;
        
    }

	
	private static final int FLING_MODE = 1;
	private static final int SCROLL_MODE = 0;
	private boolean mFlywheel;
	public void fling(int startX, int startY, int velocityX, int velocityY,
			int minX, int maxX, int minY, int maxY) {
		 // While a fling is still running, add its current velocity if it goes the same way.
		 if (mFlywheel && !finished) {
	            // The old direction is the unit vector from start to final; the current speed is
	            // split along it and added only if both axis signs agree with the new velocity.
	            float oldVel = getCurrVelocity();

	            float dx = finalX - this.startX;
	            float dy = finalY - this.startY;
	            float hyp = (float) Math.sqrt(dx * dx + dy * dy);

	            float oldVelX = dx / hyp * oldVel;
	            float oldVelY = oldVel * (dy / hyp);
	            if (Math.signum(velocityX) == Math.signum(oldVelX) &&
	                    Math.signum(velocityY) == Math.signum(oldVelY)) {
	                velocityX += oldVelX;
	                velocityY += oldVelY;
	            }
	        }

		mode = FLING_MODE ;
		finished = false ;
		
		velocity = (float)Math.sqrt(velocityX * velocityX + velocityY * velocityY);
		
	    // Example: speed 2000 gives log(0.4 * 2000 / 800) = 0, so duration is 1000 ms and distance
	    // is 800 px. Speed 0 gives the log of zero, negative infinity, so duration and distance
	    // both come out 0.
	    double splineDeceleration =  Math.log(inflexion * velocity / referenceVelocity);
	    duration = (int) (1000.0 * Math.exp(splineDeceleration / (splineExponent - 1d))) ;
		startTime = AnimationUtils.currentAnimationTimeMillis();
		this.startX = startX;
		this.startY = startY;
		float coeffX = velocity == 0 ? 1.0f : velocityX / velocity ;
		float coeffY = velocity == 0 ? 1.0f : velocityY / velocity ;
		final double distanceCoef = Math.exp(splineDeceleration * (splineExponent / (splineExponent - 1d)));
		int distance = (int) (referenceVelocity * distanceCoef);
		
		this.minX = minX ;
		this.maxX = maxX ;
		this.minY = minY ;
		this.maxY = maxY ;
		
		// The target is clamped to the bounds, so a fling can stop short of the full spline
		// distance.
		finalX = startX + Math.round(coeffX * distance);

		finalX = Math.min(finalX, this.maxX);
		finalX = Math.max(finalX, this.minX);

		finalY = startY + Math.round(coeffY * distance);
		finalY = Math.min(finalY, this.maxY);
		finalY = Math.max(finalY, this.minY);
	}

	public final void setFinished(boolean finished) {
		this.finished = finished;
	}

	public final boolean isFinished() {
		return this.finished;
	}


	public final int getCurrY() {
		return currY ;
	}

	public float getCurrVelocity() {
		// Subtracts friction times the elapsed milliseconds, divided by 2000, from the starting
		// speed.
		return velocity - friction * timePassed() / 2000.0f;
	}

	public final int getStartY() {
		return startY;
	}

	public final int getFinalY() {
		return finalY;
	}
	
	/**
	 * Returns false only when already finished; otherwise it moves currX and currY to the current
	 * time and returns true, including on the call that finishes.
	 */
	public boolean update() {
		if(finished)
			return false ;
        int timePassed = (int)(AnimationUtils.currentAnimationTimeMillis() - startTime);
        
        if (timePassed < duration) {
            switch (mode) {
            case SCROLL_MODE:
                float sc = 0;
                if (interpolator == null)
                    sc = viscousFluid(timePassed * durationReciprocal);
                else
                    sc = interpolator.getInterpolation(timePassed * durationReciprocal);

                this.currX = this.startX + Math.round(sc * deltaX);
                this.currY = this.startY + Math.round(sc * deltaY);
                break;
            case FLING_MODE:
            	
            	float t = (float)timePassed / duration ;
            	// t stays below 1 in this branch, so index is at most 99 and index + 1 stays
            	// inside the 101 samples. Example: t = 0.255 gives index 25 and a value halfway
            	// between samples 25 and 26.
            	int index = (int) (NB_SAMPLES * t);
            	float t_inf = (float) index / NB_SAMPLES ;
            	float t_sup = (float)(index + 1) / NB_SAMPLES;
            	float d_inf = splineSamples[index];
            	float d_sup = splineSamples[index+ 1]; 
            	
            	float distanceCoef = (t - t_inf) / (t_sup - t_inf) * (d_sup - d_inf) + d_inf;
            	
            	
            	
            	currX = startX + Math.round(distanceCoef * (finalX - startX));
            	currX = Math.min(currX, this.maxX);
            	currX = Math.max(currX, this.minX);
            	
            	
            	currY = startY + Math.round(distanceCoef * (finalY - startY));
            	currY = Math.min(currY, this.maxY);
            	currY = Math.max(currY, this.minY);
            	
            	// Clamping can reach the target before the duration elapses, which ends the fling
            	// early.
            	if(currX == finalX && currY == finalY)
            		finished = true ;
            	
            	
                break;
            }
        } 
        else {
        	// Once the duration has passed, both modes snap exactly to the target and finish.
        	currX = finalX ;
            currY = finalY  ;
            finished = true ;
        }
        return true ;
    }
	
	public int timePassed() {
       return (int)(AnimationUtils.currentAnimationTimeMillis() - startTime);
    }
	
}
