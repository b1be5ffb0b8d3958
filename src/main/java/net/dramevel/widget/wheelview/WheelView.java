/*
 * Rebuilds its child rows from the adapter whenever the current item, the adapter, the visible
 * count or the adapter's data changes, rather than scrolling existing views. Touches pass through
 * a gesture detector. Drags add up distance in scrolledY and move the current item a whole row at
 * a time. Taps map a y position to an item, and onTouchEvent closes a drag when the finger lifts.
 * Changed listeners hear each move made through setCurrentItem, clicked listeners hear taps before
 * the move, and scroll listeners hear when a drag starts and ends.
 */
package net.dramevel.widget.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker: it shows visibleItems rows of its adapter around the current item, which sits
 * in the middle row and is drawn solid. Dragging moves the current item one row per row height;
 * tapping a row reports the click and makes that row current.
 */
public class WheelView extends LinearLayout {

	private static final float DIMMED_ALPHA = 0.4f;

	private WheelViewAdapter viewAdapter;
	private int visibleItems = 5;
	private int currentItem;
	private boolean scrolling;
	/**
	 * Drag distance not yet turned into whole rows. It is reset when the drag ends.
	 */
	private float scrolledY;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final GestureDetector gestureDetector;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// Keeps the current item inside a shrunk list: item 7 with 5 items left becomes 4, and
			// with 0 items it becomes 0. Changed listeners are not told of this move.
			if (viewAdapter != null && currentItem >= viewAdapter.getItemsCount()) {
				currentItem = Math.max(0, viewAdapter.getItemsCount() - 1);
			}
			buildRows();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event lets the detector see the rest of the gesture.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (!scrolling) {
					scrolling = true;
					for (OnWheelScrollListener listener : scrollingListeners) {
						listener.onScrollingStarted(WheelView.this);
					}
				}
				scrolledY += distanceY;
				int rowHeight = getRowHeight();
				// The cast truncates toward zero. With a 120 px row, 250 gives 2 steps and leaves
				// 10, while -130 gives -1 and leaves -10. A positive distance (finger moving up)
				// moves to later items.
				int steps = (int) (scrolledY / rowHeight);
				if (steps != 0) {
					scrolledY -= steps * rowHeight;
					setCurrentItem(currentItem + steps);
				}
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Maps the tap to an item: with 5 rows and current item 10, row 0 is item 8 and
				// row 4 is item 12. Taps on padding rows fall outside the adapter and are ignored.
				int row = (int) (e.getY() / getRowHeight());
				int index = currentItem - visibleItems / 2 + row;
				if (viewAdapter != null && index >= 0 && index < viewAdapter.getItemsCount()) {
					for (OnWheelClickedListener listener : clickingListeners) {
						listener.onItemClicked(WheelView.this, index);
					}
					setCurrentItem(index);
				}
				return true;
			}
		});
	}

	private int getRowHeight() {
		int height = getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
		// Before layout the first row has no height, so 40 dp is assumed.
		return height > 0 ? height : (int) (40 * getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		// The new adapter starts at item 0, and changed listeners are not called.
		currentItem = 0;
		buildRows();
	}

	public WheelViewAdapter getViewAdapter() {
		return viewAdapter;
	}

	/**
	 * An even count puts the current item just below the middle: with 4 rows it is the third.
	 */
	public void setVisibleItems(int count) {
		visibleItems = count;
		buildRows();
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Moves to the item, kept within the adapter's range; changed listeners hear of a move. */
	public void setCurrentItem(int index) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
			return;
		}
		index = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, index));
		if (index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		buildRows();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	public void removeClickingListener(OnWheelClickedListener listener) {
		clickingListeners.remove(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void removeScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.remove(listener);
	}

	private void buildRows() {
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		int first = currentItem - visibleItems / 2;
		// Row i shows item i. Rows before the first item or after the last become empty rows, so
		// the current item stays in the middle.
		for (int i = first; i < first + visibleItems; i++) {
			View row = viewAdapter.getItem(i, null, this);
			if (row == null) {
				row = viewAdapter.getEmptyItem(null, this);
			}
			if (row != null) {
				row.setAlpha(i == currentItem ? 1f : DIMMED_ALPHA);
				addView(row);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = gestureDetector.onTouchEvent(event);
		int action = event.getActionMasked();
		// Ends a drag on lift or cancel. A tap never sets scrolling, so it fires no finished
		// event.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scrolling) {
			scrolling = false;
			scrolledY = 0;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
		return handled || super.onTouchEvent(event);
	}
}
