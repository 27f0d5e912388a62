/*
 * Shows one saved card as a pager of its front and back images and offers edit, delete and share
 * on it. onCreate reads the Card from the launching intent's "card" extra, and MainAdapter counts
 * which sides have images so the pager shows one or two pages with a horizontal flip. Each page
 * decodes its image file scaled down to about 524 pixels and turned a quarter turn. Edit starts
 * CardAddActivity for a result, and on return the screen closes itself. Share emails the image
 * files as content URIs, and delete removes the card after a confirmation.
 */
package com.Zalrafen.BenIQ.IDCards;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.activities.BenIqActivity;
import com.Zalrafen.BenIQ.app.Analytics;
import com.Zalrafen.BenIQ.data.Card;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import jazzyviewpager.JazzyViewPager;

public class CardDetailActivity extends BenIqActivity implements PopupMenu.OnMenuItemClickListener {
	public ViewGroup container;
	public View rootView;
	MainAdapter mAdapter;
	public Card mCard;

	JazzyViewPager mPager;

	static final int SEND_EMAIL_REQUEST = 0;
	static final int EDIT_CARD = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		screen_name = "ID Card Details";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carddetail);
		container = container;

		Bundle extras = getIntent().getExtras();
		// The caller must supply a Card under "card"; without it, extras or mCard is null and the
		// next line throws.
		mCard = (Card) extras.get("card");
		this.setTitle(mCard.getName());

		mAdapter = new MainAdapter();
		mPager = (JazzyViewPager) findViewById(R.id.pager);
		mPager.setTransitionEffect(JazzyViewPager.TransitionEffect.FlipHorizontal);
		mPager.setAdapter(mAdapter);
		// A 30 pixel gap between pages, so the edges of both sides show apart while the page
		// turns.
		mPager.setPageMargin(30);
		// The pager builds the other side ahead of time; a flip is the user turning the page
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				Analytics.sendAnalytics(CardDetailActivity.this, Analytics.CARD_FLIP, "CardDetailActivity", null, null, null,
						null);
			}
		});

		View.OnClickListener left = new View.OnClickListener() {
			public void onClick(View v) {
				showPopup(v);

			}
		};
	}

	private void showPopup(View v) {
		PopupMenu popup = new PopupMenu(getBaseContext(), v);
		popup.setOnMenuItemClickListener(this);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.carddetail, popup.getMenu());
		popup.show();

	}

	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (!super.onCreateOptionsMenu(menu))
			return false;
		getMenuInflater().inflate(R.menu.carddetail, menu);
		File front = null;
		try {
			// A CardException is swallowed here, so front stays null and the share item is hidden
			// below.
			front = mCard.getFrontImage(this);
		} catch (Card.CardException e) {
		}
		// Sharing needs at least the front image
		if (front == null || !front.exists()) {
			menu.findItem(R.id.email).setVisible(false);
		}
		return true;
	}

	class MainAdapter extends PagerAdapter {
		/**
		 * The number of pages, from 0 to 2, fixed when the adapter is built; images added later
		 * are not picked up by this adapter.
		 */
		private int mCount = 0;
		boolean hasFront = false;

		public MainAdapter() {
			if (mCard.hasFrontImage(CardDetailActivity.this)) {
				hasFront = true;
				++mCount;
			}
			if (mCard.hasBackImage(CardDetailActivity.this)) {
				++mCount;
			}
		}

		@Override
		public int getCount() {
			return mCount;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(CardDetailActivity.this);
			// Page 0 is the front only when one exists; with a back and no front, the single page
			// at position 0 shows the back.
			if (position == 0 && hasFront) {
				try {
					File file = mCard.getFrontImage(CardDetailActivity.this);
					setImage(image, file);
				} catch (Card.CardException e) {
				}
			} else {

				try {
					File file = mCard.getBackImage(CardDetailActivity.this);
					setImage(image, file);
				} catch (Card.CardException e) {
				}
			}
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// Registers the page with the JazzyViewPager by position, so its flip effect can find
			// the views to animate.
			mPager.setObjectForPosition(image, position);
			return image;
		}

		private void setImage(ImageView image, File file) {
			Bitmap bMap = decodeFile(file);
			// decodeFile answers null for a missing, unreadable or corrupt file
			if (bMap != null)
				bMap = rotateBitmap(bMap, 90);
			image.setImageBitmap(bMap);
		}

		public Bitmap rotateBitmap(Bitmap source, float angle) {
			Matrix matrix = new Matrix();
			matrix.postRotate(angle);
			// Returns a new bitmap with width and height swapped, for example 500x375 becomes
			// 375x500; filtering is on, so the turned image is smoothed.
			return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
		}

		/**
		 * The longest side a decoded image may keep; larger images are sampled down by a power of
		 * two until they fit.
		 */
		private final int IMAGE_MAX_SIZE = 524;

		private Bitmap decodeFile(File f) {
			int scale = 1;
			try {
				// decode image size
				BitmapFactory.Options o = new BitmapFactory.Options();
				// The first pass reads only the size into outWidth and outHeight and decodes no
				// pixels.
				o.inJustDecodeBounds = true;
				FileInputStream fis = new FileInputStream(f);
				BitmapFactory.decodeStream(fis, null, o);
				fis.close();
				if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
					// Picks the smallest power of two that brings the longest side to 524 or less.
					// For 2000x1500, 524/2000 = 0.262, and log(0.262)/log(0.5) is about 1.93,
					// which rounds up to 2, so scale is 4 and the result is 500x375.
					scale = (int) Math.pow(2,
							(int) Math.ceil(Math.log(IMAGE_MAX_SIZE / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
				}

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = scale;
				options.inPurgeable = true;
				options.inInputShareable = true;
				// The stream from the first pass is closed, so the real decode opens the file
				// again.
				fis = new FileInputStream(f);
				Bitmap bitmap = BitmapFactory.decodeStream(fis, null, options);
				fis.close();
				return bitmap;
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Each page object is its ImageView, so it is removed from the pager directly;
			// isViewFromObject below relies on the same identity.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d("Its indeed called", "item: " + item.getItemId());
		switch (item.getItemId()) {
		case R.id.delete:
			showDeleteDialog();
			return true;
		case R.id.edit:
			editCard();
			return true;
		case R.id.email:
			shareCard();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		Log.d("Its called", "item: " + item.getItemId());
		switch (item.getItemId()) {
		case R.id.delete:
			showDeleteDialog();
			return true;
		case R.id.edit:
			editCard();
			return true;
		case R.id.email:
			shareCard();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private boolean _returningWithResult = false;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is ignored: a save or a cancel from the edit screen both mark this
		// screen to close.
		if (requestCode == EDIT_CARD)
			_returningWithResult = true;
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		// The close waits until the activity has fully resumed after the result arrives, and the
		// flag is cleared so it fires only once.
		if (_returningWithResult)
			onBackPressed();
		_returningWithResult = false;
	}

	private void shareCard() {
		try {
			String name = mCard.getName();

			Intent i = new Intent(Intent.ACTION_SEND_MULTIPLE);
			i.setType("message/rfc822");
			i.putExtra(Intent.EXTRA_SUBJECT, name);

			ArrayList<Uri> uris = new ArrayList<Uri>();
			// The front image is always attached. A CardException from either image lookup shows
			// the access error toast and sends nothing.
			uris.add(getUriFromFile(mCard.getFrontImage(this)));

			File back = mCard.getBackImage(this);
			if (back != null && back.exists()) {
				uris.add(getUriFromFile(back));
			}

			i.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
			// The images stay private; the receiving app may only read these content URIs.
			i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

			try {
				startActivityForResult(i, SEND_EMAIL_REQUEST);
				// Only a share that was actually started is counted.
				Analytics.sendAnalytics(this, Analytics.SHARE_CARD, "CardDetailActivity", null, null, null, null);
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(CardDetailActivity.this, R.string.shareAppNotFound, Toast.LENGTH_LONG).show();
			}
		} catch (Card.CardException e) {
			Toast.makeText(CardDetailActivity.this, R.string.couldNotAccessImageForShare, Toast.LENGTH_LONG).show();
		}
	}

	private Uri getUriFromFile(File file) {
		// The authority is the package name plus ".fileprovider", which must match a FileProvider
		// declared in the manifest, or getUriForFile throws.
		return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
	}

	private void editCard() {
		final Intent intent = new Intent(this, CardAddActivity.class);
		intent.putExtra("card", mCard);
		startActivityForResult(intent, EDIT_CARD);
	}

	private void showDeleteDialog() {
		AlertDialog.Builder confirmDialog = new AlertDialog.Builder(this);
		confirmDialog.setTitle(R.string.delete);
		confirmDialog.setMessage(R.string.delete_message);
		confirmDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The card is deleted before finish, so the screen that opened this one no longer
				// finds it.
				mCard.delete(CardDetailActivity.this);
				Analytics.sendAnalytics(CardDetailActivity.this, Analytics.CARD_DELETE, null, null, null, null, null);
				finish();
			}
		});
		confirmDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			// Cancel does nothing beyond the dialog's own dismissal.
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		confirmDialog.create().show();
	}
}
