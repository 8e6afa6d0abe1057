/*
 * Horizontally scrolling strip that shows one child view per adapter item inside an inflated
 * LinearLayout and marks the focused item with a sliding highlight image. setAdapter must be
 * called first: it inflates the layout, binds highlightView and contentLayout, registers a
 * data-set observer and fills the strip, and any later data change rebuilds every child.
 * setFocusIndex animates the scroll so the focused child keeps a margin from the edges, and slides
 * the highlight from the old child to the new one. onLayout computes the highlight's centring
 * offset once, reports the scroll position and reapplies a focus that was set before the children
 * had positions.
 */
package com.gc.libview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.gc.utility.R;

public class CustomHorizontalListView extends HorizontalScrollView {
    public interface OnScrollListener{
        void onScrolled(int scrollX);
    }
    public Context				 context; 
	
	private Bitmap				 blankBitmap;
	private Bitmap				 defaultBitmap;
	private Bitmap				 focusBitmap;
	
	private HorizontalScrollView scrollView;
	private ImageView			 highlightView;
	private LinearLayout		 contentLayout;
	private ListAdapter			 adapter;
	/**
	 * Both indices start at -1, meaning no item has focus; setFocusIndex copies focusIndex here
	 * before replacing it.
	 */
	private int					 previousFocusIndex				= -1;
	private int					 focusIndex						= -1;
	/**
	 * Subtracted from a child's left edge so the highlight sits centred over that child; it stays
	 * 0 until onLayout can measure both views.
	 */
	private	int					 highlightOffset				= 0;
	
	public OnScrollListener		 scrollListener					= null;
	/**
	 * False after each rebuild until the next onLayout, which uses it to reapply focusIndex
	 * exactly once.
	 */
	private boolean				 initialLayoutDone				= false;
	/**
	 * A change and an invalidation are handled the same way, because populateViews can only
	 * rebuild everything.
	 */
	private DataSetObserver		 dataSetObserver = new DataSetObserver()
	{
		public void onChanged()
		{
			populateViews();
		}
		
		public void onInvalidated()
		{
			populateViews();
		}
	};
	
	public CustomHorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
    	this.context = context;
    }
	
	private void populateViews()
	{	
		// Every child is dropped and recreated with a null convertView, so no views are reused
		// between refreshes.
		contentLayout.removeAllViews();
		//fill it up again with new data from the adapters	
		int count = this.adapter.getCount();
		for(int i = 0; i < count; i++)
		{
			View v = adapter.getView(i, null, contentLayout);
			this.contentLayout.addView(v);
		}
		// Cleared so the next onLayout reapplies the stored focus once the new children have real
		// positions.
		this.initialLayoutDone = false;
	}
	
	
	public int getContentWidth()
	{
		// Width of the view's single inflated child; this is meaningful only after setAdapter has
		// set scrollView and a layout pass has run.
		return this.scrollView.getChildAt(0).getWidth();
	}
	
	public int getFocusIndex()
	{
		return this.focusIndex;
	}
	
	public void setFocusIndex(int index)
	{
		if(this.contentLayout != null)
		{
			this.clearAnimation();
			View btn = this.contentLayout.getChildAt(index);
			
			// With no child at this index (strip not yet filled, or index out of range) only the
			// index is stored, and onLayout may apply it after the next rebuild.
			if (btn == null)
			{
				this.focusIndex = index;
				return;
			}
			
			Rect rect = new Rect();
			rect.set(btn.getLeft(), btn.getTop(), btn.getRight(), btn.getBottom());
							
			int scrollX = this.scrollView.getScrollX();
			
			int toScrollX = -1;
			// Keeps roughly one item width of margin on each side. Example: items 100 px wide,
			// viewport 500, scrollX 0, content 1000 and target left 400: 400 > 0+500-200, and 400
			// < 1000-200-1, so toScrollX = -500+400+200 = 100, which leaves 100 px to the right of
			// the item.
			if(rect.left < scrollX + rect.width() ) 
	       {
				// An item that starts within one width of the content start has no room for a left
				// margin, so the scroll goes to its own left edge.
				if(rect.left < rect.width()){
					toScrollX = btn.getLeft();
				}
				else {
					toScrollX = btn.getLeft() - rect.width(); 
				}
	        } else if(rect.left > scrollX + scrollView.getWidth() - 2*rect.width()) {
	        	int width = this.getContentWidth();
	        	// Close to the content end, the scroll is clamped to the last possible position
	        	// rather than leaving a margin past the end.
	        	if(rect.left >= width - rect.width()*2 - 1)
	        	{
	        		toScrollX = width - scrollView.getWidth();
	        	}
	        	else {
	        		toScrollX = -scrollView.getWidth() + btn.getLeft() + 2*rect.width();
	        	}
	           
	        }
	        
	        // toScrollX stays -1 when the item already has enough margin on both sides, so no
	        // scroll animation starts.
	        if(toScrollX >= 0){
		        ScrollAnimation scrollAnim = new ScrollAnimation(this.scrollView, this.scrollView.getScrollX(), toScrollX);
		        scrollAnim.setInterpolator(new AccelerateInterpolator());
		        scrollAnim.setDuration(400);
		        this.scrollView.startAnimation(scrollAnim);
	        }
	        
			// The translation is absolute in pixels, from the old child's left minus
			// highlightOffset to the new child's. With no previous focus it starts at
			// -highlightOffset, the strip's left edge. Example: old left 200, new left 300 and
			// offset 11 animate from 189 to 289.
			int startXValue = -this.highlightOffset;	
			int endXValue = -this.highlightOffset;
			if(this.focusIndex != -1){
				startXValue = this.contentLayout.getChildAt(this.focusIndex).getLeft() - this.highlightOffset;
			}
			endXValue = this.contentLayout.getChildAt(index).getLeft() - this.highlightOffset;
			
			TranslateAnimation animation = new TranslateAnimation(
					Animation.ABSOLUTE, startXValue, 
					Animation.ABSOLUTE, endXValue, 
					Animation.RELATIVE_TO_SELF, 0,
					Animation.RELATIVE_TO_SELF, 0);
			animation.setDuration(500);  
			// Fill-after keeps the highlight drawn at its end position; its layout position does
			// not change.
			animation.setFillAfter(true);
			this.highlightView.startAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener(){

				public void onAnimationEnd(Animation animation) {
				}

				public void onAnimationRepeat(Animation animation) {
				}

				public void onAnimationStart(Animation animation) {
				}
			});
        	this.scrollView.invalidate();
			// The indices are updated only after the animation start point has been read from the
			// old focusIndex.
			this.previousFocusIndex = this.focusIndex;
			this.focusIndex = index;
		}
	}
	
	public void setAdapter(ListAdapter adapter)
	{
		LayoutInflater inf = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflation happens only on the first call, while contentLayout is still null; later calls
		// reuse the same highlight and content views.
		if (this.contentLayout == null)
			inf.inflate(R.layout.view_custom_horizontal_listview, this);
    	
		this.defaultBitmap = blankBitmap;
		this.focusBitmap = blankBitmap;
		
		this.highlightView = (ImageView)this.findViewById(R.id.btnHighlight);
		// scrollView is this view itself, so getScrollX, getWidth and startAnimation in
		// setFocusIndex act on the whole list.
		this.scrollView = this;
    	this.scrollView.setAlwaysDrawnWithCacheEnabled(true);
    	this.scrollView.setPersistentDrawingCache(PERSISTENT_ALL_CACHES);
		this.scrollView.setDrawingCacheEnabled(true);
		this.scrollView.setDrawingCacheQuality(DRAWING_CACHE_QUALITY_AUTO);
		
		this.contentLayout = (LinearLayout)this.findViewById(R.id.btnArea);
		
		this.highlightView.setImageBitmap(this.blankBitmap);
		
		// The previous adapter's observer is removed first, so a replaced adapter can no longer
		// trigger a rebuild of this list.
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(this.dataSetObserver);
		
		this.adapter = adapter;
		this.adapter.registerDataSetObserver(this.dataSetObserver);

		populateViews();
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		View child = contentLayout == null ? null : contentLayout.getChildAt(0);
		// Computed only while the offset is still 0. Example: highlight 120 px and child 100 px
		// give (120-100)/2+1 = 11.
		if(this.highlightOffset == 0 && child != null){
			// half the width difference between the highlight and a child, in pixels
			this.highlightOffset = (this.highlightView.getWidth() - child.getWidth())/2 + 1;
		}
		if(this.scrollListener != null){
			this.scrollListener.onScrolled(getScrollX());
		}

		// setFocusIndex needs laid-out children for getLeft, so a focus requested before layout is
		// replayed here.
		if(!this.initialLayoutDone && this.focusIndex != -1){
			this.setFocusIndex(this.focusIndex);
		}
		this.initialLayoutDone = true;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// The listener gets the new horizontal offset on every scroll, in addition to the call
		// made on every layout.
		if(this.scrollListener != null){
			this.scrollListener.onScrolled(l);
		}
	}

}
