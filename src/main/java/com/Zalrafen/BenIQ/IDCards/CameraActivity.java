/*
 * Captures a photo of one side of an ID card. onCreate reads the side flag and an optional Card
 * from the intent extras and keeps the shutter button disabled until camera permission exists; the
 * same preview setup then runs either at once or in the permission callback. A press either
 * autofocuses and captures in the focus callback, or captures directly. HandlePictureStorage
 * stores the picture bytes on the card, creating one if none was passed, then finishes this
 * activity and opens CardAddActivity with the card. The click handler needs mCameraSurfaceView,
 * which is only created after permission is granted.
 */
package com.Zalrafen.BenIQ.IDCards;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.activities.BenIqActivity;
import com.Zalrafen.BenIQ.data.Card;
import com.Zalrafen.BenIQ.views.CameraSurfaceView;

public class CameraActivity extends BenIqActivity {
	private Card mCard;
	public static final String EXTRA_IS_FRONT = "isFront";
	private boolean mIsFront;
	/**
	 * Same key string as CardAddActivity.EXTRA_CARD, so a card passes between the two activities
	 * under one name.
	 */
	public static final String EXTRA_CARD = "card";
	private CameraSurfaceView mCameraSurfaceView;
	private ImageButton takeAPicture;
	/**
	 * Request code passed to requestPermissions in onCreate and matched in
	 * onRequestPermissionsResult.
	 */
	public static final int CAMERA_PERMS = 111;

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
		// Only CAMERA_PERMS is handled; results for any other request code are ignored.
		switch (requestCode) {
			case CAMERA_PERMS: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					takeAPicture.setEnabled(true);
					mCameraSurfaceView = new CameraSurfaceView(this);
					FrameLayout preview = (FrameLayout) findViewById(R.id.preview);
					// Index 0 puts the camera surface first among the frame's children, so the
					// frame's other children draw on top of it.
					preview.addView(mCameraSurfaceView, 0);

				} else {

					Toast.makeText(this, "Please grant camera permission to take a picture of your ID Card", Toast.LENGTH_SHORT).show();
				}
				return;
			}
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		// getExtras() must be non-null here. A missing EXTRA_IS_FRONT reads as false, which means
		// the back side.
		mIsFront = getIntent().getExtras().getBoolean(CameraActivity.EXTRA_IS_FRONT);
		// May be null, as when the list's add row starts this activity without a card;
		// onPictureTaken handles that case.
		mCard = (Card) getIntent().getExtras().get(EXTRA_CARD);

		takeAPicture = (ImageButton) findViewById(R.id.buttonClick);
		takeAPicture.setEnabled(false); // let permission set this

		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED) {

			// Permission is not granted
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.CAMERA},
					CAMERA_PERMS);

		} else {

			// Permission has already been granted
			takeAPicture.setEnabled(true);
			mCameraSurfaceView = new CameraSurfaceView(this);
			FrameLayout preview = (FrameLayout) findViewById(R.id.preview);
			preview.addView(mCameraSurfaceView, 0);
		}

		takeAPicture.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Camera camera = mCameraSurfaceView.getCamera();

				PackageManager pm = CameraActivity.this.getPackageManager();
				// The button is disabled to stop a second capture while focusing or taking the
				// shot. With autofocus, preview callbacks are cleared first. Without autofocus, the
				// shot is taken at once.
				takeAPicture.setEnabled(false);
				if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)) {
					camera.setPreviewCallback(null);
					camera.setOneShotPreviewCallback(null);
					camera.autoFocus(myAutoFocusCallback);
				}
				else {
					camera.takePicture(null, null,
							new HandlePictureStorage(CameraActivity.this, mCard, mIsFront));
				}
			}
		});
	}

	/**
	 * The success flag is ignored, so a picture is taken whether focusing worked or not.
	 */
	Camera.AutoFocusCallback myAutoFocusCallback = new Camera.AutoFocusCallback(){

		@Override
		public void onAutoFocus(boolean autoFocusSuccess, Camera camera) {
			Camera camera_hardware = mCameraSurfaceView.getCamera();
			camera_hardware.takePicture(null, null,
					new HandlePictureStorage(CameraActivity.this, mCard, mIsFront));
		}
	};

	/**
	 * An inner, non-static class, so it can build the next intent from CameraActivity.this and
	 * finish it.
	 */
	class HandlePictureStorage implements Camera.PictureCallback {

		private Context context;
		private Card card;
		private boolean isFront;

		public HandlePictureStorage(Context c, Card card, boolean isFront) {
			context = c;
			this.card = card;
			this.isFront = isFront;
		}

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// A null card means a new card is being captured, so one is created before the image
			// is stored on it.
			if (card == null)
				card = Card.createCard(context);
			if (isFront)
				card.setFrontImage(context, data);
			else
				card.setBackImage(context, data);
			Intent intent = new Intent(CameraActivity.this, CardAddActivity.class);
			// CLEAR_TOP removes any activities above an existing CardAddActivity in the task
			// instead of stacking a second one on them.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(CardAddActivity.EXTRA_CARD, card);
			// Finishing here keeps Back on the next screen from returning to the camera.
			CameraActivity.this.finish();
			startActivity(intent);
		}
	}
}
