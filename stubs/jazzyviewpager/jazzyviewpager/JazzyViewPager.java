/*
 * Stand-in for the outside JazzyViewPager library (a ViewPager with page transition effects), which
 * cannot be had here. Written from this app's calls only: the TransitionEffect type,
 * setTransitionEffect and setObjectForPosition. The flip is drawn on the page views that the
 * adapter registers through setObjectForPosition.
 */
package jazzyviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;

public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		FlipHorizontal
	}

	private TransitionEffect effect;
	private HashMap<Integer, Object> objects = new HashMap<Integer, Object>();

	public JazzyViewPager(Context context) {
		super(context);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		this.effect = effect;
	}

	public void setObjectForPosition(Object obj, int position) {
		objects.put(position, obj);
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		if (effect == TransitionEffect.FlipHorizontal) {
			View left = viewAt(position);
			View right = viewAt(position + 1);
			// Both pages are held in the middle of the pager while they turn about their vertical
			// axis: the left one for the first half of the scroll, the right one for the second.
			if (left != null) {
				left.setTranslationX(offsetPixels);
				left.setRotationY(180 * offset);
				left.setVisibility(offset < 0.5f ? View.VISIBLE : View.INVISIBLE);
			}
			if (right != null) {
				right.setTranslationX(offsetPixels - getWidth() - getPageMargin());
				right.setRotationY(-180 * (1 - offset));
				right.setVisibility(offset >= 0.5f ? View.VISIBLE : View.INVISIBLE);
			}
		}
		super.onPageScrolled(position, offset, offsetPixels);
	}

	private View viewAt(int position) {
		Object obj = objects.get(position);
		return (obj instanceof View) ? (View) obj : null;
	}
}
