/*
 * Builds the home screen: it inflates the layout, decodes the four button backgrounds through
 * ImageSanity, applies them, and tells the hosting MainActivity that home is showing. If the
 * ApiData singleton has neither benefits nor a finished benefits load, a waiting indicator is
 * shown and the fragment registers itself as a BenefitCallback. benefitsAvailable later hides that
 * indicator through rootView and unregisters. onDestroyView clears the view references and
 * unregisters as well, so the callback is only expected while a view exists.
 */
package com.Zalrafen.BenIQ.Home;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.api.ApiData;
import com.Zalrafen.BenIQ.fragments.BenIqFragment;
import com.Zalrafen.BenIQ.interfaces.BenefitCallback;
import com.Zalrafen.BenIQ.interfaces.FragmentChangeListener;
import com.Zalrafen.BenIQ.menu.MainActivity;
import com.Zalrafen.BenIQ.util.ImageSanity;

import java.io.BufferedInputStream;
import java.io.IOException;

public class HomeFragment extends BenIqFragment implements BenefitCallback {
	
	private ListView mList;
	private View mEmptyView;
	/**
	 * Saved from the onCreateView argument and cleared to null in onDestroyView.
	 */
	public ViewGroup container;
	public View rootView;
	public FragmentChangeListener fragmentChangeListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set before super.onCreateView runs, so the inherited field already holds this screen's
		// name during that call.
		screen_name = "Home";
		super.onCreateView(inflater, container, savedInstanceState);
		rootView = inflater.inflate(R.layout.new_home, container, false);

		this.container = container;
		
		// decode the button backgrounds scaled down to keep memory use low
		Bitmap benefits_gradient = ImageSanity.decodeResource("new_benefits_gradient",getActivity(),1024);
		Bitmap contacts = ImageSanity.decodeResource("new_contacts",getActivity(),1024);
		Bitmap id_gradient = ImageSanity.decodeResource("new_id_gradient",getActivity(),1024);
		Bitmap wellness_gradient = ImageSanity.decodeResource("new_wellness_gradient",getActivity(),1024);
		
		ImageButton benefits_button  = (ImageButton) rootView.findViewById(R.id.benefits_button);
		benefits_button.setBackground(new BitmapDrawable(getResources(), benefits_gradient));
		ImageButton contacts_button  = (ImageButton) rootView.findViewById(R.id.contacts_button);
		contacts_button.setBackground(new BitmapDrawable(getResources(), contacts));
		ImageButton id_button  = (ImageButton) rootView.findViewById(R.id.id_button);
		id_button.setBackground(new BitmapDrawable(getResources(), id_gradient));
		ImageButton wellness_button  = (ImageButton) rootView.findViewById(R.id.wellness_button);
		wellness_button.setBackground(new BitmapDrawable(getResources(),wellness_gradient));
		
		((MainActivity) getActivity()).homeShowing();
		
		// The indicator and the registration happen only when both checks fail. If benefits are
		// already present, or the load has completed even without benefits, no callback is
		// registered and the indicator keeps its layout visibility.
		if ((ApiData.getSingleton().hasBenefits() == false)
			&& (ApiData.getSingleton().benefitsComplete == false) ) {
			rootView.findViewById(R.id.benefit_button_waiting).setVisibility(View.VISIBLE);
			ApiData.getSingleton().registerForBenefits(this);
		}

		return rootView;
	}

	@Override
	public void benefitsAvailable() {
		// Reaches the indicator through rootView, so it depends on the view still existing. It
		// then unregisters so the singleton stops calling this fragment once the indicator is
		// hidden.
		rootView.findViewById(R.id.benefit_button_waiting).setVisibility(View.GONE);
		ApiData.getSingleton().unRegisterForBenefits(this);
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mList = null;
		mEmptyView = null;
		container = null;
		rootView = null;
		fragmentChangeListener = null;

		// Unregistering on view teardown keeps ApiData from calling benefitsAvailable after
		// rootView has been set to null above.
		ApiData.getSingleton().unRegisterForBenefits(this);
	}

	/**
	 * Opens assets/drawable/<filename>.png at full size; for example "logo" reads
	 * "drawable/logo.png". A missing file makes assets.open throw IOException to the caller. The
	 * stream is closed before the decoded bitmap is wrapped in a drawable.
	 */
	public static Drawable getAssetImage(Context context, String filename) throws IOException {
	    AssetManager assets = context.getResources().getAssets();
	    BufferedInputStream buf = new BufferedInputStream(assets.open("drawable/" + filename + ".png"));
	    Bitmap bitmap = BitmapFactory.decodeStream(buf);
	    buf.close();

	    return new BitmapDrawable(context.getResources(), bitmap);
	}
}
