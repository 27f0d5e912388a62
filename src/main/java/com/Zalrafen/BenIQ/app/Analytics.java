/*
 * Holds the event-name strings and a lookup from screen class names to readable screen labels,
 * plus static helpers that turn timing and error data into calls to sendAnalytics.
 * recordActivityTime measures seconds since a given start using Application.getDateDiff and sends
 * them under TIME_IN_SCREEN. reportError flattens an exception's stack trace into text and sends
 * it under ERROR with the fatal flag. All members are static, so callers use the class without
 * creating instances.
 */
package com.Zalrafen.BenIQ.app;

import android.app.Activity;
import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Event names used to track the app.
 * It is not required that we use all of them, but is easier when using the same event names throughout the app
 *
 * Also included in this class are helper methods to send analytics throughout the app
 *
 * */
public class Analytics {

    /**
     * These are mutable public statics, not constants, so reassigning one changes the event name
     * that every later caller sends.
     */
    public static String APP_LAUNCH = "App_Launch";
    public static String APP_EXIT = "App_Exit";
    public static String SCREEN_START = "Fragment_Active";
    public static String SCREEN_STOP = "Fragement_Deactive";
    public static String TIME_IN_APP = "Time_In_App";
    public static String TIME_IN_SCREEN = "Time_In_Screen";
    public static String LOGIN = "Sign_In";
    public static String SEARCH_PERFORMED="Share_Performed";
    public static String ZIP_CHANGE="Zip_code_changed";
    public static String CARD_ADD = "Add_Card";
    public static String CARD_DELETE = "Delete_Card";
    public static String CARD_FLIP = "Flip_Card";
    public static String SHARE_CARD = "Share_Card";
    public static String EMAIL = "On_Email";
    public static String PHONE_CALL = "On_Phone_Call";
    public static String WEBSITE_VISIT = "On_External_Link";
    /**
     * Shares its string with WEBSITE_VISIT, so the event name alone does not tell a map visit from
     * a website visit.
     */
    public static String MAP_VISIT = "On_External_Link";
    public static String ERROR = "Error";
    public static String TOOL_TIP_OPENED = "TT_Opened";
    public static String TOOL_TIP_CLOSE = "TT_Close";
    public static String TOOL_TIP_CALL_NURSE = "TT_Call_Nurse";
    public static String TOOL_TIP_LEARN_MORE = "TT_Learn_More";
    public static String CLICKED_TERMS_AND_CONDITIONS = "Read_Terms_and_Conditions";

    /**
     * Common entry point for the helpers below, which pass null for the parameters they don't use:
     * recordActivityTime fills only value, and reportError fills only label and exception.
     */
    public static void sendAnalytics(Context context, String event, String screenName, String label, String action, Long value,Boolean exception){
    }

    /**
     * Anonymous HashMap subclass filled by an instance initializer. Keys are simple class names,
     * and most Activity/Fragment pairs share one label; for example, CardActivity and CardFragment
     * both give My_Cards. Looking up a name that is not present returns null.
     */
    public static HashMap<String,String> class_names_to_screen_names = new HashMap<String,String>(){
        {
            //menu items
            put("BenIqTopMenuHomeFragment","Home");
            put("MessagesActivity","Messages");
            put("MessagesFragment","Messages");
            put("MessageDetail","Message_Description");
            put("MessageDetailFragment","Message_Description");
            put("SimpleDetailFragment","Additional_Info_Detail");
            put("CameraActivity","Card_Capture");
            put("CardDetailActivity","Card_Detail");
            put("CardDetailFragment","Card_Detail");
            put("CardAddActivity","Card_Preview");
            put("CardActivity","My_Cards");
            put("CardFragment","My_Cards");
            put("MyBenefitsActivity","My_Benefits");
            put("MyBenefitsFragment","My_Benefits");
            put("MyBenefitsPlanBenefitsActivity","Plan_Summary_Coverage");
            put("MyBenefitsLevel2Fragment","Plan_Summary_Coverage");
            put("MyBenefitsPlanBenefitDescriptionActivity","Plan_Summary_Coverage_Description");
            put("MyBenefitsLevel3Fragment","Plan_Summary_Coverage_Description");
            put("CostOfCareDetailsActivity","Cost_Details");
            put("CostOfCareDetailsFragment","Cost_Details");
            put("CostOfCareActivity","Cost_of_Care");
            put("CostOfCareFragment","Cost_of_Care");
            put("CostOfCareDetailsServiceActivity","Cost_Service");
            put("CostOfCareDetailsServiceFragment","Cost_Service");
            put("FacilityDetailActivity","Facility_Details");
            put("FacilityDetailFragment","Facility_Details");
            put("HowToUseCostOfCareFragment","How to use Cost of Care");
            put("LocationEntryActivity","Location");
            put("BenIqTopMenuHelpFragment","Help");
            put("BenIqTopMenuMessageFragment","Messages");
            put("ImportantContactsActivity","Important_Contacts");
            put("ImportantContactsFragment","Important_Contacts");
            put("ServiceDetailsFragment","Cost_Details");
            put("HomeActivity","Home");
            put("HomeFragment","Home");
            put("HelpActivity","Help");
            put("HelpFragment","Help");
            put("LoginActivity","Login");
            put("LoginFragment","Login");
            put("AdditionalInformationActivity","Additional_Information");
            put("AdditionalInformationFragment","Additional_Information");
            put("BeWellActivity","Be_Well");
            put("BeWellFragment","Be_Well");
            // Here the key and the label are the same string, unlike the other entries.
            put("Be_Well_Description","Be_Well_Description");

            put("BeWellTipsActivity","Be_Well_Tip");
            put("BeWellTipsFragment","Be_Well_Tip");
            put("FaqActivity","FAQ");
            put("FaqFragment","FAQ");
            put("FaqQuestionsActivity","FAQ_Question");
            put("FaqQuestionsFragment","FAQ_Question");
            put("FaqDescription","FAQ_Description");
            put("TermsListActivity","Term_Definition");
            put("TermsListFragment","Term_Definition");
        }
    };

    public static void sendAnalytics_View(Context context, String screenName){
    }

    /**
     * Sends the whole seconds elapsed from start to now, truncated, so 4.9 seconds reports 4. The
     * screen name is the activity's class name relative to the app package, not a label from the
     * map above.
     */
    public static void recordActivityTime(Activity activity, Date start){
        Date now = new Date();
        Long diff = Application.getDateDiff(start,now,TimeUnit.SECONDS);
        sendAnalytics(activity,Analytics.TIME_IN_SCREEN,activity.getLocalClassName(),null,null,diff,null);
    }

    /**
     * Each call builds a fresh StringWriter, so traces from different calls never mix.
     * printStackTrace writes the exception line, every frame and any "Caused by" chain into it as
     * one string.
     */
    public static void reportError(Context context,String screenName, Exception e, boolean fatal){
        // Get a string version of the Exception
        StringWriter sw = new StringWriter();
        e.printStackTrace( new PrintWriter( sw ) );
        String exception = sw.toString();
        // The trace goes in as the label, and fatal as the exception flag.
        sendAnalytics(context,Analytics.ERROR,screenName,exception,null,null,fatal);
    }

}
