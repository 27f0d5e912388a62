/*
 * Shows the cost-of-care category tree as a list that the user drills into, one fragment instance
 * per level. With no arguments it fetches the root categories for the current user and puts a
 * search field above them. Choosing a category opens a new instance of this fragment when it has
 * subcategories, or the service list fragment when it has none. A search opens the service list
 * fragment with the results and the query. Between resume and pause it listens for location
 * updates and passes each fix to a ReverseGeocode task, and a menu item opens the ZIP entry
 * dialog.
 */
package com.Zalrafen.BenIQ.CostOfCare;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.api.ZalrafenApi;
import com.Zalrafen.BenIQ.api.model.Categories;
import com.Zalrafen.BenIQ.api.model.Category;
import com.Zalrafen.BenIQ.api.model.Services;
import com.Zalrafen.BenIQ.data.SettingsManager;
import com.Zalrafen.BenIQ.fragments.BenIqFragment;
import com.Zalrafen.BenIQ.interfaces.ZipListener;
import com.Zalrafen.BenIQ.menu.MainActivity;
import com.Zalrafen.BenIQ.util.LocationUtils;
import com.Zalrafen.BenIQ.util.ReverseGeocode;
import com.github.browep.httpapi.ApiCallbacks;

import java.util.List;

/**
 * The ZipListener callbacks do nothing here; the service subclass overrides the two-argument one
 * to act once a ZIP has been entered.
 */
public class CostOfCareDetailsFragment extends BenIqFragment implements ZipListener {

	/**
	 * Argument keys. The root category is carried unchanged to every deeper level. The leaf
	 * category supplies the subcategories this level lists.
	 */
	public static final String EXTRA_ROOT_CATEGORY = "root_category";
	public static final String EXTRA_LEAF_CATEGORY = "leaf_category";

	public ViewGroup container;
	public View rootView;
	/**
	 * Navigation labels that a parent sets on the child it creates. A child made from the root
	 * list keeps these defaults, since that path never sets them.
	 */
	public String parentFragment = "CostOfCare";
	public String fragmentId = "CostOfCareDetails";
	private Context mContext;
	private SettingsManager mSettings;
	private LocationManager mLocMngr;
	/**
	 * Only onLocationChanged acts; status and provider changes are ignored.
	 */
	private final LocationListener mLocListener = new LocationListener() {

		/**
		 * Once the location is collected, reverse geocode it using ReverseGeocode.
		 */
		public void onLocationChanged(Location location) {
			// Each new fix starts a fresh ReverseGeocode task built on the shared settings
			// manager.
			new ReverseGeocode(mSettings).execute(location);
		}

		@Override
		public void onStatusChanged(String s, int i, Bundle b) {
		}

		@Override
		public void onProviderDisabled(String s) {
		}

		@Override
		public void onProviderEnabled(String s) {
		}
	};
	private Category mRootCategory;
	private Category mLeafCategory;
	private TextView mHeader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        screen_name = "Cost of Care Sub Level";
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with attachToRoot false because the fragment manager attaches the returned view
		// itself.
		rootView = inflater.inflate(R.layout.new_generic_list_holder,
				container, false);
		this.container = container;
		mContext = getActivity();
		// References for the Location Services & the Settings Manager
		mLocMngr = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		mSettings = SettingsManager.getSingleton(getActivity());
		Bundle args = getArguments();
		rootView.findViewById(R.id.coc_header).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.back_arrow).setVisibility(View.VISIBLE);

		rootView.findViewById(R.id.back_arrow_btn).setVisibility(View.VISIBLE);
		// A bundle that has neither key leaves the list empty, because the root load below runs
		// only when there are no arguments at all.
		if (args != null && args.containsKey(EXTRA_ROOT_CATEGORY)) {
			mRootCategory = (Category) args.get(EXTRA_ROOT_CATEGORY);
			Log.d("Tracing missing header","Root cat: "+mRootCategory.getDescription());
			((TextView) rootView.findViewById(R.id.coc_header))
					.setText(mRootCategory.getDescription());
		}
		// The leaf check runs after the root check, so when both keys are present the header shows
		// the leaf description. From the root list both keys hold the same category, so the header
		// text is the same either way.
		if (args != null && args.containsKey(EXTRA_LEAF_CATEGORY)) {
			mLeafCategory = (Category) args.get(EXTRA_LEAF_CATEGORY);
			loadCategories(mLeafCategory.getSubCategories());
			Log.d("Tracing missing header","Leaf cat: "+mLeafCategory.getDescription());

			((TextView) rootView.findViewById(R.id.coc_header)).setText(mLeafCategory.getDescription());
		}
		// Without arguments this is the top level: the root categories under a search field.
		if (args == null) {
			loadRootCategories();
		}
		return rootView;
	}

	private void loadRootCategories() {
		// Asynchronous fetch of the top-level categories. The list, the search header and the
		// click handling are built only in onSuccess, so on failure the list stays empty.
		ZalrafenApi.createNewInstance(mContext).costCategories(mSettings.getUser(), new ApiCallbacks<Categories>(Categories.class) {
			@Override
			public void onSuccess(Categories categories) {
				ListView lv = (ListView) rootView.findViewById(R.id.list);
				// The search field is created in code, not inflated, and is added to the list as a
				// header.
				EditText search = new EditText(mContext);
				search.setHint(R.string.coc_search_hint);
				search.setTextColor(mContext.getResources().getColor(R.color.shell_text));
				search.setHintTextColor(mContext.getResources().getColor(R.color.shell_text_dim));
				search.setSingleLine(true);
				search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
				// Any editor action, including Enter, runs a search with the trimmed text, and
				// returning true consumes the event. An empty field still sends a search with an
				// empty keyword.
				search.setOnEditorActionListener((v, actionId, event) -> {
					searchServices(v.getText().toString().trim());
					return true;
				});
				// Added with isSelectable false so the header row cannot be clicked. It must be
				// added before setAdapter, which comes next.
				lv.addHeaderView(search, null, false);
				lv.setAdapter(new CostOfServicesAdapter(mContext, categories));
				// A root category is both root and leaf of the next level, which lists its
				// subcategories. The header shifts positions, so the item comes from the list.
				lv.setOnItemClickListener((parent, view, position, id) -> {
					Category cat = (Category) parent.getItemAtPosition(position);
					Bundle categoryArgs = new Bundle();
					categoryArgs.putParcelable(EXTRA_ROOT_CATEGORY, cat);
					categoryArgs.putParcelable(EXTRA_LEAF_CATEGORY, cat);
					CostOfCareDetailsFragment categoriesFragment = new CostOfCareDetailsFragment();
					categoriesFragment.setArguments(categoryArgs);
					((MainActivity) getActivity()).addFragment(categoriesFragment, "Cost of Care");
				});
			}

			@Override
			public void onFailure(Exception e) {
				// Failures are reported and shown as a generic server-error toast, with no retry.
				reportError(e, false);
				Toast.makeText(getActivity(), R.string.serverError, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * The caller has already trimmed the query. On success it is passed on unchanged, and the
	 * service fragment shows it in its header and checks it for emergency words.
	 */
	private void searchServices(final String query) {
		// costSearch's parameter names mislead: its path is /cost/search/{user}/{keyword}.
		ZalrafenApi.createNewInstance(mContext).costSearch(mSettings.getUser(), query, new ApiCallbacks<Services>(Services.class) {
			@Override
			public void onSuccess(Services services) {
				Bundle serviceArgs = new Bundle();
				// The service fragment reads this entry back as a List of Service, and it passes a
				// Services object straight to loadServices, which takes that list type.
				serviceArgs.putParcelable(CostOfCareDetailsServiceFragment.EXTRA_SERVICES, services);
				serviceArgs.putString(CostOfCareDetailsServiceFragment.EXTRA_QUERY, query);
				CostOfCareDetailsServiceFragment serviceFrag = new CostOfCareDetailsServiceFragment();
				serviceFrag.setArguments(serviceArgs);
				((MainActivity) getActivity()).addFragment(serviceFrag, "Cost of Care");
			}

			@Override
			public void onFailure(Exception e) {
				reportError(e, false);
				Toast.makeText(getActivity(), R.string.serverError, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Associates each category with a list element and item click handler.
	 * Clicking on a category will either display another list of categories or
	 * a list of applicable services.
	 * 
	 * @param categories
	 *            The categories to display.
	 */
	private void loadCategories(final List<Category> categories) {
		// An empty list sets no adapter and no click listener, so the inflated list stays blank.
		if (categories.size() > 0) {

			final CategoryAdapter adapter = new CategoryAdapter(getActivity(),
					R.layout.new_row_generic_list, categories);

			final ListView lv = (ListView) rootView.findViewById(R.id.list);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// Indexing the list directly is correct here because this path adds no header
					// view, so list positions match indexes in categories.
					Category cat = categories.get(position);
					// A category with subcategories opens another level of this fragment. A
					// category without them opens the service fragment, which fetches services by
					// that category's id.
					if (cat.getSubCategories().size() > 0) {
						CostOfCareDetailsFragment categoriesFragment = new CostOfCareDetailsFragment();
						// Gives each child a distinct id, for example a category with id 7 becomes
						// "CostOfCareDetails7". This level's id is recorded as the child's parent.
						categoriesFragment.fragmentId = "CostOfCareDetails"+cat.getCatId();
						categoriesFragment.parentFragment = fragmentId;
						Bundle categoryArgs = new Bundle();
						// The original root is passed down, not the clicked category, so every
						// deeper level keeps the same root.
						categoryArgs.putParcelable(CostOfCareDetailsFragment.EXTRA_ROOT_CATEGORY, mRootCategory);
						categoryArgs.putParcelable(CostOfCareDetailsFragment.EXTRA_LEAF_CATEGORY, cat);
						categoriesFragment.setArguments(categoryArgs);
						MainActivity mainActivity = (MainActivity) getActivity();
						mainActivity.addFragment(categoriesFragment, "Cost of Care");
					} else {
						CostOfCareDetailsServiceFragment serviceFrag = new CostOfCareDetailsServiceFragment();
						serviceFrag.parentFragment = fragmentId;
						serviceFrag.fragmentId = "CostOfCareServiceDetails"+cat.getCatId();
						Bundle serviceArgs = new Bundle();
						serviceArgs.putParcelable(
								CostOfCareDetailsFragment.EXTRA_ROOT_CATEGORY,
								mRootCategory);
						serviceArgs.putParcelable(
								CostOfCareDetailsFragment.EXTRA_LEAF_CATEGORY,
								cat);
						serviceFrag.setArguments(serviceArgs);
						MainActivity mainActivity = (MainActivity) getActivity();
						mainActivity.addFragment(serviceFrag, "Cost of Care");
					}
				}
			});
		}
	}

	@SuppressLint("UseSparseArrays")
	@Override
	public void onResume() {
		// onCreateView must have run first, because this uses mLocMngr and mSettings, which it
		// sets. The location returned by setupLocServices is reverse geocoded right away, without
		// waiting for a listener update.
		super.onResume();
		// Get the current location
		Location loc = LocationUtils.setupLocServices(mLocMngr, mLocListener);
		// Perform a Reverse Geocode to obtain Address information
		new ReverseGeocode(mSettings).execute(loc);
	}


	@Override
	public void onPause() {
		// Updates are removed before super.onPause so the listener stops while the fragment is not
		// in the foreground. onResume registers it again.
		mLocMngr.removeUpdates(mLocListener);
		super.onPause();
	}


	/**
	 * The menu path opens the ZIP dialog with null service and result, so a callback from that
	 * dialog arrives here and does nothing.
	 */
	@Override
	public void LocationCallback(Object baseService, Object serviceResult)
	{
		return;
	}

	/**
	 * No-argument overload that does nothing.
	 */
	public void LocationCallback()
	{
		return;
	}

	// Inflate the menu; this adds items to the action bar if it is present.
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// Only add the location option while the menu has no visible items.
		if (!menu.hasVisibleItems()) {
			inflater.inflate(R.menu.setlocation, menu);
			super.onCreateOptionsMenu(menu, inflater);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The location item opens the ZIP entry dialog.
		int id = item.getItemId();
		switch (id) {
		case (R.id.action_location):
			FragmentManager fm = getFragmentManager();
			// Built with this fragment as the listener and null for the service and the result,
			// because nothing is selected when the dialog is opened from the menu.
			LocationEntryActivity locationEntry = new LocationEntryActivity(this, null, null);
			locationEntry.show(fm, "fragment_get_zip");
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
