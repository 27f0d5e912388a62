/*
 * Lets the user finish adding a card: it shows the front and back images, or placeholder text for
 * a missing side, and takes a name. Tapping either side opens CameraActivity for that side with
 * the current card, and the camera comes back here with the updated card. The name field keeps the
 * Save control's look and clickability in step with whether any text is present. doSave persists
 * the card under the name, sends an analytics event and closes. The card must come in the intent
 * extras, because it is dereferenced right away.
 */
package com.Zalrafen.BenIQ.IDCards;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.activities.BenIqActivity;
import com.Zalrafen.BenIQ.app.Analytics;
import com.Zalrafen.BenIQ.data.Card;
import com.Zalrafen.BenIQ.views.CustomFontTextView;

import java.io.File;
import java.io.FileInputStream;

public class CardAddActivity extends BenIqActivity {
	
	private Card mCard;
	public static final String EXTRA_CARD = "card";
	private EditText edit_cardname;

	/**
	 * Upper bound on the larger side of a decoded preview image, used by decodeFile to pick a
	 * power-of-two sample size.
	 */
	private int IMAGE_MAX_SIZE = 520;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {  
		screen_name = "ID Card Capture";
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.cardadd);
        // Must hold a Card; a null here fails at the hasName call below.
        mCard = (Card) getIntent().getExtras().get(EXTRA_CARD);
        edit_cardname = (EditText) findViewById(R.id.edit_cardname);
        
       /*
        * Each side shows its image if there is one, otherwise the empty-text placeholder.
        * The click listener goes on whichever view is shown, so keep track of it here.
        */
        View target_front;
        View target_back;
        
        ImageView front = (ImageView) findViewById(R.id.image_cardfront);
        target_front = front;
        ImageView back = (ImageView) findViewById(R.id.image_cardback);
        target_back = back;
        
        TextView front_text = (TextView) findViewById(R.id.text_cardfrontempty);
        TextView back_text = (TextView) findViewById(R.id.text_cardbackempty);
        
        if (mCard.hasName()) {
        		edit_cardname.setText(mCard.getName());
        		// The text watcher is attached only later in onCreate, so setText does not trigger
        		// it and this call sets the initial Save state for a prefilled name.
        		updateSaveEnabled();
        }
        
        if (mCard.hasFrontImage(this)) {
        		try {
				front.setImageBitmap(decodeFile(mCard.getFrontImage(this)));
			} catch (Card.CardException e) {
				// On a card error the image view keeps whatever it showed before and the side
				// stays tappable.
				reportError(e,false);
			}
        }
        else {
        		front.setVisibility(View.GONE);
        		front_text.setVisibility(View.VISIBLE);
        		// The placeholder text is now the visible view, so the click listener below goes
        		// on it instead of the hidden image.
        		target_front = front_text;
        }
        
        target_front.setOnClickListener(new View.OnClickListener() {
	        	@Override
	        	public void onClick(View v) {
	    			Intent intent = new Intent(CardAddActivity.this, CameraActivity.class);
	    			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
	    			intent.putExtra(CameraActivity.EXTRA_IS_FRONT, true);
	    			// Passing mCard means the photo is stored on this same card and it comes back
	    			// here carrying the name and the other side.
	    			intent.putExtra(EXTRA_CARD, mCard);
	    			startActivity(intent);
	        	}
        });
        
        if (mCard.hasBackImage(this)) {
        		try {
        			back.setImageBitmap(decodeFile(mCard.getBackImage(this)));
			} catch (Card.CardException e) {
				reportError(e,false);
			}
        }
        else {
        		back.setVisibility(View.GONE);
         	back_text.setVisibility(View.VISIBLE);
         	target_back = back_text;
        }
        
        target_back.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
    			Intent intent = new Intent(CardAddActivity.this, CameraActivity.class);
    			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    			intent.putExtra(CameraActivity.EXTRA_IS_FRONT, false);
    			intent.putExtra(EXTRA_CARD, mCard);
    			startActivity(intent);
        	}
        });
           
        edit_cardname.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				updateSaveEnabled();
			}
		});     
    }  
    
    /**
     * Rotates by angle degrees around the origin, with filtering, into a new bitmap of the rotated
     * size.
     */
    public Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }
    
    private Bitmap decodeFile(File f)
    {
	    try {
	        BitmapFactory.Options o = new BitmapFactory.Options();
	        // The first pass reads only the image dimensions into o without building a bitmap.
	        o.inJustDecodeBounds = true;
	
	        FileInputStream stream1 = new FileInputStream(f);
	        BitmapFactory.decodeStream(stream1, null, o);
	        stream1.close();
	
	        int scale = 1;
	        if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
	            // For a 2000x1500 image, 520/2000 = 0.26 and log(0.26)/log(0.5) ≈ 1.94, which
	            // rounds up to 2, so the scale is 4 and the result is 500x375. Any image whose
	            // larger side is 520 or less keeps a scale of 1.
	            scale = (int) Math.pow(2, (int) Math.ceil(Math.log(IMAGE_MAX_SIZE / (double) Math.max(o.outHeight, o.outWidth)) / Math.log(0.5)));
	        }
	
	        BitmapFactory.Options o2 = new BitmapFactory.Options();
	        o2.inSampleSize = scale;
	        o2.inPurgeable = true;
	        o2.inInputShareable = true;
	        FileInputStream stream2 = new FileInputStream(f);
	        // The file is opened again because the first stream was fully consumed and closed by
	        // the bounds pass.
	        Bitmap b = BitmapFactory.decodeStream(stream2, null, o2);
	        stream2.close();
	        return b;
	    } catch (Exception e) {
	    }
	    // Any failure returns null, such as a missing file or a read error, and
	    // setImageBitmap(null) then leaves the view empty.
	    return null;
    }
    
    private void updateSaveEnabled() {
    		// Looks up the field again each time, so the first call from onCreate works in either
    		// order.
    		edit_cardname = (EditText) findViewById(R.id.edit_cardname);
       
    		CustomFontTextView save = ((CustomFontTextView) findViewById(R.id.card_save));   	  
     	  // Checks only the raw length, so a name of spaces still makes Save look enabled; doSave
     	  // rejects that case separately.
     	  if (edit_cardname.getText().length() > 0) {
     		  	  save.setClickable(true);
     		  	  save.setTextColor(Color.WHITE);
     	  }
     	  else {
     		  	  save.setClickable(false);
     		  	  save.setTextColor(Color.BLACK);
     	  }
    }
    
    /**
     * The View parameter gives these methods the signature Android needs for a layout onClick
     * handler.
     */
    public void doCancel(View view) {
	    	finish();
    }
 
    public void doSave(View view) {
	    	String card_name_string =  edit_cardname.getText().toString();
	    	// A name such as "   " passes the first check but fails the trim check, so nothing is
	    	// saved and the activity stays open.
	    	if (!card_name_string.isEmpty() && !card_name_string.trim().isEmpty()) {
	    		// The name is saved as typed, untrimmed.
	    		mCard.saveCard(this, card_name_string);
	    		Analytics.sendAnalytics(this,Analytics.CARD_ADD,"My_Cards",null,null,null,null);
	    		finish();
	    	}
    }
}
