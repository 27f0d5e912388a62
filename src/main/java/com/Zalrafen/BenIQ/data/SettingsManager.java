/*
 * Keeps the app's user settings in the default SharedPreferences: login values, flags for which
 * content the user has, message ids, a rotating history of zips, and branding. Reads go through
 * getters on the one shared instance. Writes are queued on an Editor from edit() and only land on
 * commit() or apply(). The branding getters hide stored colour, logo and icon pack until the
 * effective date, except for admins. The private check methods call the API, store the flag the
 * response implies, then notify observers with a string code: "0" for cost of care, "1" for
 * additional info, "2" for terms.
 */
package com.Zalrafen.BenIQ.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Base64;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.api.ZalrafenApi;
import com.Zalrafen.BenIQ.api.model.Benefits;
import com.Zalrafen.BenIQ.api.model.Plan;
import com.Zalrafen.BenIQ.api.model.Terms;
import com.Zalrafen.BenIQ.api.model.Wellness;
import com.github.browep.httpapi.ApiCallbacks;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Observable;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Handles persisting user selected settings
 */
public class SettingsManager extends Observable {

	/**
	 * The context passed to the first getSingleton call, kept for the life of the singleton; it
	 * backs the preferences, API instances and the bundled logo.
	 */
	private Context context;

	private static final String PREFIX = "json";
	public static final String PREFS_ZIP = "zip";
	public static final String PREFS_WELCOME_TEXT = "welcomeText";
    public static final String FIRST_TIP = "FirstTip";
	public static final String PREFS_DEVICE_ZIP = "deviceZip";
	public static final String PREFS_SAVED_ZIP1 = "savedZip1";
	public static final String PREFS_SAVED_ZIP2 = "savedZip2";
	public static final String PREFS_SAVED_ZIP3 = "savedZip3";
	public static final String PREFS_SAVED_ZIP4 = "savedZip4";
	public static final String PREFS_SAVED_ZIP5 = "savedZip5";
	public static final String PREFS_SHARED_KEY = "sharedKey";
	public static final String PREFS_ZIP_INDEX = "zipIndex";
	public static final String PREFS_USER = "user";
	public static final String PREFS_CLIENT_ID = "clientId";
	public static final String PREFS_TERMS_ACCEPTED = "termsAccepted";
	public static final String PREFS_MSG_ID_LIST = "msgIdList";
	public static final String PREFS_COMPLETED_TUTORIAL = "completedTutorial";
	public static final String PREFS_MSG_COUNT = "msgCount";
	public static final String PREFS_HAS_ADDITIONAL_INFO = "hasAdditionalInfo";
	public static final String PREFS_HAS_COST_OF_CARE = "hasCostOfCare";
	public static final String PREFS_HAS_TERMS = "hasTerms";
	public static final String PREFS_BRANDED_LOGO_STRING = "brandedLogoString";
	public static final String PREFS_BRANDED_COLOR = "brandedColor";
	public static final String PREFS_BRANDED_LAYOUT = "brandedLayout";
	public static final String PREFS_IS_ADMIN = "isAdmin";
	public static final String PREFS_BRANDED_DATE = "brandedEffectiveDate";
	public static final String PREFS_BRANDED_ICON_PACK = "brandedIconPack";
	public static final String PREFS_ENDPOINT = "endpoint";

	//saved zips are kept as savedZip1..savedZip5
	private static final int SAVED_ZIPS_LENGTH = 5;
	/**
	 * Static cache shared by every instance, rebuilt by loadZips. Only removeSavedZip1 sets it
	 * back to null, and it does so as soon as the removal is queued, not when it is committed.
	 */
	private static ArrayList<String> zips = null;

	/**
	 * Stored under PREFS_ENDPOINT; getPrefsEndpoint falls back to 0, so an unset value reads as
	 * production.
	 */
	public static final int ENDPOINT_PRODUCTION = 0;
	public static final int ENDPOINT_PREVIEW = 1;

	private final SharedPreferences defPreferences;
	private static SettingsManager singleton;

	/**
	 * Fallback used by getBrandedColor when the stored colour is missing, malformed or hidden by
	 * the effective date.
	 */
	public static final int DEFAULT_BRANDED_COLOR = Color.parseColor("#F57114");

	/**
	 * Built lazily on the first call; later calls ignore their context argument and return the
	 * instance made from the first one.
	 */
	public static SettingsManager getSingleton(Context context) {
		if (singleton == null){
			singleton = new SettingsManager(context);
		}
		return singleton;
	}

	private SettingsManager(Context context) {
		this.context = context;
		defPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Wraps one SharedPreferences.Editor, so every chained put or remove stays pending until
	 * commit or apply. As an inner class it can read the outer getters (getZipIndex, getDeviceZip)
	 * and the static zips cache.
	 */
	public class Editor {
		private SharedPreferences.Editor defaultEditor = null;
		private SettingsManager settingsManager = null;

		public Editor(SharedPreferences preferences, SettingsManager settingsManager) {
			this.settingsManager = settingsManager;
			defaultEditor = preferences.edit();
		}

		/**
		 * Writes synchronously and returns whether the write succeeded; apply below returns at
		 * once and writes to disk later.
		 */
		public boolean commit() {
			return defaultEditor.commit();
		}

		public void apply() {
			defaultEditor.apply();
		}

		public Editor putSharedKey(String sharedKey) {
			defaultEditor.putString(PREFS_SHARED_KEY, sharedKey);
			return this;
		}

		public Editor removeSharedKey() {
			defaultEditor.remove(PREFS_SHARED_KEY);
			return this;
		}

		public Editor putUser(String user) {
			defaultEditor.putString(PREFS_USER, user);
			return this;
		}

		public Editor removeUser() {
			defaultEditor.remove(PREFS_USER);
			return this;
		}

		public Editor putClientId(String clientId) {
			defaultEditor.putString(PREFS_CLIENT_ID, clientId);
			return this;
		}

		public Editor removeClientId() {
			defaultEditor.remove(PREFS_CLIENT_ID);
			return this;
		}

		public Editor putTermsAccepted(boolean termsAccepted) {
			defaultEditor.putBoolean(PREFS_TERMS_ACCEPTED, termsAccepted);
			return this;
		}

		public Editor removeTermsAccepted() {
			defaultEditor.remove(PREFS_TERMS_ACCEPTED);
			return this;
		}

		/**
		 * The set is stored as a JSON array string, since only strings go under PREFS_MSG_ID_LIST
		 * here; {"a","b"} becomes ["a","b"] in whatever order the set iterates. getMsgIdList
		 * reverses this.
		 */
		public Editor putMsgIdList(Set<String> msgList) {
			//json the msgList into a string to store the values
			JSONArray jsonMsgList = new JSONArray();
			for (String msgId : msgList) {
				jsonMsgList.put(msgId);
			}
			defaultEditor.putString(PREFS_MSG_ID_LIST, jsonMsgList.toString());
			return this;
		}

		public Editor removeMsgIdList() {
			defaultEditor.remove(PREFS_MSG_ID_LIST);
			return this;
		}

		public Editor removeMsgCount() {
			defaultEditor.remove(PREFS_MSG_COUNT);
			return this;
		}

		public Editor putMsgCount(int numberOfMsgs) {
			defaultEditor.putInt(PREFS_MSG_COUNT, numberOfMsgs);
			return this;
		}

        public Editor putFirstTip(boolean value){
            defaultEditor.putBoolean(FIRST_TIP, value);
            return this;
        }
        public Editor removeFirstTip(){
            defaultEditor.remove(FIRST_TIP);
            return this;
        }

		public Editor putHasCompletedTutorial(boolean completedTutorial) {
			defaultEditor.putBoolean(PREFS_COMPLETED_TUTORIAL, completedTutorial);
			return this;
		}

		public Editor putWelcomeText(String welcomeText) {
			defaultEditor.putString(PREFS_WELCOME_TEXT, welcomeText);
			return this;
		}

		public Editor putHasAdditionalInfo(boolean hasInfo) {
			defaultEditor.putBoolean(PREFS_HAS_ADDITIONAL_INFO, hasInfo);
			return this;
		}

		public Editor putHasTerms(boolean hasTerms) {
			defaultEditor.putBoolean(PREFS_HAS_TERMS, hasTerms);
			return this;
		}

		public Editor putHasCostOfCare(boolean hasCostOfCare) {
			defaultEditor.putBoolean(PREFS_HAS_COST_OF_CARE, hasCostOfCare);
			return this;
		}

		public Editor putBrandedLogoString(String logoString) {
			defaultEditor.putString(PREFS_BRANDED_LOGO_STRING, logoString);
			return this;
		}

		public Editor removeBrandedLogo() {
			defaultEditor.remove(PREFS_BRANDED_LOGO_STRING);
			return this;
		}

		public Editor putBrandedColor(String brandedColor) {
			defaultEditor.putString(PREFS_BRANDED_COLOR, brandedColor);
			return this;
		}

		public Editor putBrandedEffectiveDate(String date) {
			defaultEditor.putString(PREFS_BRANDED_DATE, date);
			return this;
		}

		public Editor putIsAdmin(boolean isAdmin) {
			defaultEditor.putBoolean(PREFS_IS_ADMIN, isAdmin);
			return this;
		}

		public Editor removeBrandedColor() {
			defaultEditor.remove(PREFS_BRANDED_COLOR);
			return this;
		}

		public Editor putBrandedLayout(String brandedLayout) {
			defaultEditor.putString(PREFS_BRANDED_LAYOUT, brandedLayout);
			return this;
		}

		public Editor removeBrandedLayout() {
			defaultEditor.remove(PREFS_BRANDED_LAYOUT);
			return this;
		}

		public Editor putBrandedIconPack(String brandedIconPack) {
			defaultEditor.putString(PREFS_BRANDED_ICON_PACK, brandedIconPack);
			return this;
		}

		public Editor removeBrandedIconPack() {
			defaultEditor.remove(PREFS_BRANDED_ICON_PACK);
			return this;
		}

		public Editor putEndpoint(int endpoint) {
			defaultEditor.putInt(PREFS_ENDPOINT, endpoint);
			return this;
		}

		public Editor removeEndpoint() {
			defaultEditor.remove(PREFS_ENDPOINT);
			return this;
		}

		public Editor removeHasAdditionalInfo() {
			defaultEditor.remove(PREFS_HAS_ADDITIONAL_INFO);
			return this;
		}

		public Editor putZip(String zip) {
			defaultEditor.putString(PREFS_ZIP, zip);
			return this;
		}

		public Editor removeZip() {
			defaultEditor.remove(PREFS_ZIP);
			return this;
		}

		public Editor putDeviceZip(String zip) {
			defaultEditor.putString(PREFS_DEVICE_ZIP, zip);
			return this;
		}

		public Editor removeDeviceZip() {
			defaultEditor.remove(PREFS_DEVICE_ZIP);
			return this;
		}

		//these zips should only be accessed via addZip, zips, getZips, etc,
		private Editor putSavedZip1(String zip) {
			defaultEditor.putString(PREFS_SAVED_ZIP1, zip);
			return this;
		}

		private Editor removeSavedZip1() {
			zips = null; //set zips to null, on remove.
			defaultEditor.remove(PREFS_SAVED_ZIP1);
			return this;
		}

		private Editor putSavedZip2(String zip) {
			defaultEditor.putString(PREFS_SAVED_ZIP2, zip);
			return this;
		}

		private Editor removeSavedZip2() {
			defaultEditor.remove(PREFS_SAVED_ZIP2);
			return this;
		}

		private Editor putSavedZip3(String zip) {
			defaultEditor.putString(PREFS_SAVED_ZIP3, zip);
			return this;
		}

		private Editor removeSavedZip3() {
			defaultEditor.remove(PREFS_SAVED_ZIP3);
			return this;
		}

		private Editor putSavedZip4(String zip) {
			defaultEditor.putString(PREFS_SAVED_ZIP4, zip);
			return this;
		}

		private Editor removeSavedZip4() {
			defaultEditor.remove(PREFS_SAVED_ZIP4);
			return this;
		}

		private Editor putSavedZip5(String zip) {
			defaultEditor.putString(PREFS_SAVED_ZIP5, zip);
			return this;
		}

		private Editor removeSavedZip5() {
			defaultEditor.remove(PREFS_SAVED_ZIP5);
			return this;
		}

		//the zip index is the index of the savedZipN being used
		private Editor putZipIndex(int index) {
			defaultEditor.putInt(PREFS_ZIP_INDEX, index);
			return this;
		}

		private Editor removeZipIndex() {
			defaultEditor.remove(PREFS_ZIP_INDEX);
			return this;
		}

		/**
		 * Clears the index and all five slots, then resets the current zip to the device zip.
		 * getDeviceZip reads committed preferences, so a device zip queued on this same editor is
		 * not seen. If no device zip is stored, putString with null acts as a remove of PREFS_ZIP.
		 */
		public Editor removeZips() {
			removeZipIndex();
			removeSavedZip1();
			removeSavedZip2();
			removeSavedZip3();
			removeSavedZip4();
			removeSavedZip5();
			putZip(getDeviceZip());
			return this;
		}

		//zips is a list, ie, 5 zips, added to this list should be done quite carefully
		public Editor addZip(String zip) {
			putZip(zip);
			int zipIndex = getZipIndex();
			//if there isn't a set zip index, set savedZip1 and zipIndex
			if (zipIndex == -1) {
				putSavedZip1(zip);
				putZipIndex(1);
			} else if (zipIndex == 1) {
				putSavedZip2(zip);
				putZipIndex(2);
			} else if (zipIndex == 2) {
				putSavedZip3(zip);
				putZipIndex(3);
			} else if (zipIndex == 3) {
				putSavedZip4(zip);
				putZipIndex(4);
			} else if (zipIndex == 4) {
				putSavedZip5(zip);
				putZipIndex(5);
			} else if (zipIndex == 5) {
				//the zipIndex is at max 5, so just put this into savedZip1
				putSavedZip1(zip);
				putZipIndex(1);
			}
			return this;
		}

	}

	/**
	 * Rebuilds the cache in slot order, stopping at the first empty slot. It returns false and
	 * leaves the cache as it was when savedZip1 is missing. After a wrap, slot order is not
	 * recency order: after six adds, savedZip1 holds the sixth zip.
	 */
	private boolean loadZips() {
		if (hasSavedZip1()) {
			String zip1 = getSavedZip1();
			zips = new ArrayList<>();
			zips.add(zip1);
			String zip2 = getSavedZip2();
			if (zip2 == null) {
				return true;
			}
			zips.add(zip2);
			String zip3 = getSavedZip3();
			if (zip3 == null) {
				return true;
			}
			zips.add(zip3);
			String zip4 = getSavedZip4();
			if (zip4 == null) {
				return true;
			}
			zips.add(zip4);
			String zip5 = getSavedZip5();
			if (zip5 == null) {
				return true;
			} else {
				zips.add(zip5);
				return true;
			}
		} else {
			return false;
		}
	}

	public String getZip() {
		return defPreferences.getString(PREFS_ZIP, null);
	}

	public boolean hasZip() {
		return getZip() != null;
	}

	public String getWelcomeText() {
		return defPreferences.getString(PREFS_WELCOME_TEXT, null);
	}

    public boolean getFirstTip(){
        return defPreferences.getBoolean(FIRST_TIP, false);
    }

	public String getDeviceZip() {
		return defPreferences.getString(PREFS_DEVICE_ZIP, null);
	}

	public boolean hasDeviceZip() {
		return getDeviceZip() != null;
	}

	private String getSavedZip1() {
		return defPreferences.getString(PREFS_SAVED_ZIP1, null);
	}

	private boolean hasSavedZip1() {
		return getSavedZip1() != null;
	}

	private String getSavedZip2() {
		return defPreferences.getString(PREFS_SAVED_ZIP2, null);
	}

	private String getSavedZip3() {
		return defPreferences.getString(PREFS_SAVED_ZIP3, null);
	}

	private String getSavedZip4() {
		return defPreferences.getString(PREFS_SAVED_ZIP4, null);
	}

	public String getSharedKey() {
		return defPreferences.getString(PREFS_SHARED_KEY, null);
	}

	private String getSavedZip5() {
		return defPreferences.getString(PREFS_SAVED_ZIP5, null);
	}

	/**
	 * Returns the cache after a reload, so it is null when savedZip1 has never been set and
	 * nothing was cached before.
	 */
	public ArrayList<String> getZips() {
		loadZips();
		return zips;
	}

	public boolean hasZips() {
		loadZips();
		return zips != null;
	}

	/**
	 * -1 means addZip has not stored a slot yet; addZip treats it as "start at savedZip1".
	 */
	public int getZipIndex() {
		return defPreferences.getInt(PREFS_ZIP_INDEX, -1);
	}

	public boolean hasZipIndex(){
		return getZipIndex() != -1;
	}

	public Context getContext() {
		return context;
	}

	public String getUser() {
		return defPreferences.getString(PREFS_USER, null);
	}

	/**
	 * Commits on its own editor right away, apart from any Editor chain in progress.
	 */
	public void removeUser() {
		defPreferences.edit().remove(PREFS_USER).commit();
	}

	public boolean hasUser() {
		return getUser() != null;
	}

	public String getClientId() {
		return defPreferences.getString(PREFS_CLIENT_ID, null);
	}

	public boolean hasClientId() {
		return getClientId() != null;
	}

	public boolean isTermsAccepted() {
		return defPreferences.getBoolean(PREFS_TERMS_ACCEPTED, false);
	}

	/**
	 * Defaults to false until checkForAdditionalInfo or an Editor stores a value.
	 */
	public boolean hasAdditionalInfo() {
		notifyObservers();
		countObservers();
		return defPreferences.getBoolean(PREFS_HAS_ADDITIONAL_INFO, false);
	}

	public boolean tutorialCompleted() {
		return defPreferences.getBoolean(PREFS_COMPLETED_TUTORIAL, false);
	}

	public boolean hasCostOfCare() {
		return defPreferences.getBoolean(PREFS_HAS_COST_OF_CARE, false);
	}

	public boolean hasTerms() {
		return defPreferences.getBoolean(PREFS_HAS_TERMS, false);
	}

	/**
	 * Returns true without reading any preference.
	 */
	public boolean hasContacts() {
		return true;
	}

	public boolean hasWellness() {
		return true;
	}

	/**
	 * An empty result means no effective date is set, so each branding getter shows its stored
	 * value at once.
	 */
	public String getPrefsBrandedDate() {
		return defPreferences.getString(PREFS_BRANDED_DATE, "");
	}

	public boolean getIsAdmin() {
		return defPreferences.getBoolean(PREFS_IS_ADMIN, false);
	}

	/**
	 * Both internal getters apply the effective-date rule, so before that date a non-admin gets
	 * false even if branding is stored.
	 */
	public boolean hasBranding() {
		return getBrandedColorInternal() != Integer.MIN_VALUE || getBrandedLogoInternal() != null;
	}

	public int getBrandedColorInternal() {
		String rgb = defPreferences.getString(PREFS_BRANDED_COLOR, "");

		//don't display the rgb before the branded date, unless they're an admin
		String brandedDateString = getPrefsBrandedDate();
		boolean displayBranding = true;
		// The date counts from the moment it holds: branding is shown when now is not before it.
		// Before that moment, only an admin sees branding.
		if (brandedDateString != null && !brandedDateString.isEmpty()) {
			Date brandedDate = Plan.toDate(brandedDateString);
			Date currentDate = new Date();
			if (!currentDate.before(brandedDate)) {
				//it's past the branded date, so display it
				displayBranding = true;
			} else {
				//it's not past the branded date, only display it if they're an admin
				displayBranding = getIsAdmin();
			}
		}

		//not displaying the rgb, set the string to default
		if (!displayBranding) {
			rgb = "";
		}

		// The regex escapes the dot so it splits on a literal period. An empty string splits into
		// one part, so hidden or missing colours return the marker here. Trailing empty parts are
		// dropped, so "1.2.3." also fails the length check.
		String[] parts = rgb.split("\\.");
		if (parts.length!=4){
			return Integer.MIN_VALUE;
		}

		String sR = parts[0];
		String sG = parts[1];
		String sB = parts[2];
		String sA = parts[3];

		// trim lets values with spaces such as "245. 113. 20. 50" still parse.
		sR = sR.replace(".", "").trim();
		sG = sG.replace(".", "").trim();
		sB = sB.replace(".", "").trim();
		sA = sA.replace(".", "").trim();

		try {
			int r = Integer.parseInt(sR);
			if (r>255||r<0){
				return Integer.MIN_VALUE;
			}
			int g = Integer.parseInt(sG);
			if (g>255||g<0){
				return Integer.MIN_VALUE;
			}
			int b = Integer.parseInt(sB);
			if (b>255||b<0){
				return Integer.MIN_VALUE;
			}
			int a = Integer.parseInt(sA);
			if (a>100||a<0){
				return Integer.MIN_VALUE;
			}

			//convert a from 0-100 to 0-255
			int scale = a*255/100;

			return Color.argb(scale,r,g,b);
		} catch (Exception e){
			//no op
		}
		return Integer.MIN_VALUE;
	}

	public int getBrandedColor() {
		int color = getBrandedColorInternal();
		if (color == Integer.MIN_VALUE) {
			return DEFAULT_BRANDED_COLOR;
		} else {
			return color;
		}
	}

	/**
	 * Decodes the Base64 logo stored under PREFS_BRANDED_LOGO_STRING. It returns null when the
	 * logo is unset, hidden by the effective date, not valid Base64 (the exception is caught), or
	 * not a decodable image (BitmapFactory returns null).
	 */
	public Bitmap getBrandedLogoInternal(){
		String encodedBrandedLogoString = defPreferences.getString(PREFS_BRANDED_LOGO_STRING, "");

		String brandedDateString = getPrefsBrandedDate();
		boolean displayBranding = true;
		if (brandedDateString != null && !brandedDateString.isEmpty()) {
			Date brandedDate = Plan.toDate(brandedDateString);
			Date currentDate = new Date();
			if (!currentDate.before(brandedDate)) {
				//it's past the branded date, so display it
				displayBranding = true;
			} else {
				//it's not past the branded date, only display it if they're an admin
				displayBranding = getIsAdmin();
			}
		}

		//not displaying the branding, set the string to default
		if (!displayBranding) {
			encodedBrandedLogoString = "";
		}

		if (encodedBrandedLogoString.equalsIgnoreCase("")){
			return null;
		}

		try{
			byte[] decodedBytes = Base64.decode(encodedBrandedLogoString.getBytes(), Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
		} catch (Exception e){
			return null;
		}
	}

	/**
	 * Falls back to the bundled ben_iq_logo drawable whenever no branded logo can be shown.
	 */
	public Bitmap getBrandedLogo(){
		Resources resources = context.getResources();
		Bitmap internalLogo = getBrandedLogoInternal();
		if (internalLogo!=null){
			return internalLogo;
		} else {
			internalLogo = BitmapFactory.decodeResource(resources,
					R.drawable.ben_iq_logo);
			return internalLogo;
		}

	}

	/**
	 * Defaults to pack "1". The same pack is returned when branding is hidden before the effective
	 * date for a non-admin.
	 */
	public String getBrandedIconSet() {
		String brandedPack = defPreferences.getString(PREFS_BRANDED_ICON_PACK, "1");

		String brandedDateString = getPrefsBrandedDate();
		boolean displayBranding = true;
		if (brandedDateString != null && !brandedDateString.isEmpty()) {
			Date brandedDate = Plan.toDate(brandedDateString);
			Date currentDate = new Date();
			if (!currentDate.before(brandedDate)) {
				//it's past the branded date, so display it
				displayBranding = true;
			} else {
				//it's not past the branded date, only display it if they're an admin
				displayBranding = getIsAdmin();
			}
		}

		//don't display branding, return the default
		if (!displayBranding) {
			brandedPack = "1";
		}
		return brandedPack;
	} //end of getBrandedIconSet()

	public int getPrefsEndpoint() {
		return defPreferences.getInt(PREFS_ENDPOINT, 0);
	} //end of getPrefsEndpoint()

	/**
	 * A missing key reads as "[]" and gives an empty set, so null comes back only when the stored
	 * text is not a JSON array. Repeated ids collapse into one entry.
	 */
	public Set<String> getMsgIdList() {
		//returns null if the stored list can't be parsed
		try {
			JSONArray jsonMsgList = new JSONArray(defPreferences.getString(PREFS_MSG_ID_LIST, "[]"));
			Set<String> returnVal = new HashSet<>();
			for (int index = 0; index < jsonMsgList.length(); index++) {
				String thisMsgId = jsonMsgList.getString(index);
				returnVal.add(thisMsgId);
			}
			return returnVal;
		} catch (JSONException e) {
			return null;
		}
	}

	public void setUserOptions() {
		//no-op
	}

	/**
	 * Records the flag's value before the request so the failure path can notify only on a change.
	 * On success, the flag becomes whether the wellness additional-info list is non-empty. A null
	 * response leaves the flag as it was but still notifies.
	 */
	private void checkForAdditionalInfo() {
		final boolean prevHasInfo = hasAdditionalInfo();
		ZalrafenApi api = ZalrafenApi.createNewInstance(context);
		api.beWell(getUser(), new ApiCallbacks<Wellness>(Wellness.class) {
			@Override
			public void onSuccess(Wellness wellness) {
				if (wellness != null) {
					java.util.List<?> data = wellness.getAdditionalInfo();
					// Any non-empty additional-info list counts as having additional info.
					edit().putHasAdditionalInfo(!data.isEmpty()).apply();
				}
				countObservers();
                // java.util.Observable delivers to observers only after setChanged, so each notify
                // in these callbacks is preceded by it.
                setChanged();
				notifyObservers("1");
			}

			@Override
			public void onFailure(Exception e) {
				edit().putHasAdditionalInfo(false).apply();
                if (hasAdditionalInfo() != prevHasInfo) {
                    setChanged();
                    notifyObservers("1");
                }
			}
		});
	}

	/**
	 * Any non-null Terms response marks terms as present and notifies with "2". A failure stores
	 * false without notifying.
	 */
	private void checkForTerms(){
		ZalrafenApi api = ZalrafenApi.createNewInstance(context);
		api.definitionOfTerms(getUser(), new ApiCallbacks<Terms>(Terms.class) {

			@Override
			public void onSuccess(Terms terms) {
				if (terms != null) {
					edit().putHasTerms(true).apply();
				} else {
					edit().putHasTerms(false).apply();
				}
                setChanged();
                notifyObservers("2");
			}

			@Override
			public void onFailure(Exception e) {
				edit().putHasTerms(false).apply();
			}
		});
	}


	/**
	 * Stores the cost-of-care and admin flags from the benefits response. The admin flag decides
	 * whether branding shows before its effective date. A response without data sets cost of care
	 * to true and admin to false. A failure sets only cost of care to false, leaves admin as it
	 * was and does not notify.
	 */
	private void checkForCostOfCare() {
		ZalrafenApi api = ZalrafenApi.createNewInstance(context);
		api.memberBenefits(getUser(), new ApiCallbacks<Benefits>(Benefits.class) {

			@Override
			public void onSuccess(Benefits benefits) {
				if (benefits != null && benefits.getData() != null) {
					boolean hasCostOfCare = benefits.getData().hasCostOfCare();
					boolean isAdmin = benefits.isAdminKey();
					edit().putHasCostOfCare(hasCostOfCare).apply();
					edit().putIsAdmin(isAdmin).apply();
				} else {
					edit().putHasCostOfCare(true).apply();
					edit().putIsAdmin(false).apply();
				}
				countObservers();
                setChanged();
				notifyObservers("0");
			}

			@Override
			public void onFailure(Exception e) {
				edit().putHasCostOfCare(false).apply();
			}
		});
	}


	/**
	 * Since a missing key reads as an empty set, this is false only when the stored text fails to
	 * parse.
	 */
	public boolean hasMsgIdList() {
		return getMsgIdList() != null;
	}

	public int getMsgCount() {
		return defPreferences.getInt(PREFS_MSG_COUNT, 0);
	}

	/**
	 * Each call makes a new Editor, so pending changes on one editor are not seen by another until
	 * committed or applied.
	 */
	public Editor edit() {
		return new Editor(defPreferences, this);
	}
}
