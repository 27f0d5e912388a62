/*
 * Holds one shared cache of server data for the app and keeps it current. Each checkFor method
 * clears its completion flag and sends one request through a new ZalrafenApi. On reply it stores
 * the model in a public field, sets the flag, and reports success or failure to the optional
 * ApiDataCallback. updateData starts seven such requests together, so their replies may arrive in
 * any order. Benefits and videos also notify listeners added through the register methods, and
 * each benefits reply is split by date into current, future and unveiled plan lists that screens
 * read after checking the has methods.
 */
package com.Zalrafen.BenIQ.api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.Zalrafen.BenIQ.R;
import com.Zalrafen.BenIQ.api.model.Benefits;
import com.Zalrafen.BenIQ.api.model.ContactsTypes;
import com.Zalrafen.BenIQ.api.model.FaqCategories;
import com.Zalrafen.BenIQ.api.model.Member;
import com.Zalrafen.BenIQ.api.model.Messages;
import com.Zalrafen.BenIQ.api.model.Plan;
import com.Zalrafen.BenIQ.api.model.PlanCategory;
import com.Zalrafen.BenIQ.api.model.Terms;
import com.Zalrafen.BenIQ.api.model.Videos;
import com.Zalrafen.BenIQ.api.model.Wellness;
import com.Zalrafen.BenIQ.data.SettingsManager;
import com.Zalrafen.BenIQ.interfaces.BenefitCallback;
import com.Zalrafen.BenIQ.interfaces.VideoCallback;
import com.github.browep.httpapi.ApiCallbacks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ApiData {
    /**
     * Created lazily by getSingleton; the constructor is private, so all callers share these
     * fields.
     */
    public static ApiData singleton = null;

    public Messages messages = null;
    public Wellness wellness = null;
    public ContactsTypes contacts = null;
    public Terms terms = null;
    public Benefits benefits = null;
    public Videos videos = null;
    public FaqCategories faqs = null;
    public Member member = null;
    /**
     * Listeners told on each successful benefits reply, guarded by benefitLock; the same callback
     * may be added more than once.
     */
    private List<BenefitCallback> benefitCallbackList = new ArrayList<>();
    private Object benefitLock = new Object();
    private Object videoLock = new Object();
    /**
     * Listeners for video replies, guarded by videoLock in the same way as the benefit listeners.
     */
    private List<VideoCallback> videoCallbackList = new ArrayList<>();

    /**
     * Derived by cleanBenefits from the last benefits reply; each run replaces these lists with
     * new ones rather than clearing them, so a list reference held from an earlier run keeps its
     * old contents.
     */
    public ArrayList<Plan> unVeiledFuturePlans = new ArrayList<>();
    public ArrayList<Plan> futurePlans = new ArrayList<>();
    public ArrayList<Plan> currentPlans = new ArrayList<>();

    public ArrayList<PlanCategory> currentCategories = new ArrayList<>();
    public ArrayList<PlanCategory> futureCategories = new ArrayList<>();
    public ArrayList<PlanCategory> unVeiledFutureCategories = new ArrayList<>();

    /**
     * Each flag goes false when its request starts and true when it ends, on failure too, so true
     * means the request finished, not that data arrived.
     */
    public boolean messagesComplete = false;
    public boolean wellnessComplete = false;
    public boolean contactsComplete = false;
    public boolean termsComplete = false;
    public boolean benefitsComplete = false;
    public boolean videosComplete = false;
    public boolean faqsComplete = false;
    /**
     * Copied from the benefits reply and also saved to settings.
     */
    public boolean isAdminKey = false;

    private ApiData() {}

    /**
     * Returns the shared instance, creating it on first use
     *
     * @return singleton
     */
    public static ApiData getSingleton() {
        if (singleton == null) {
            singleton = new ApiData();
        }
        return singleton;
    }

    /**
     * Check wellness if we have any tips
     *
     * @return bool
     */
    public boolean hasWellnessTips() {
        // Requires at least one tip category, not merely a wellness reply.
        return wellness != null
                && wellness.getTipCategories() != null
                && wellness.getTipCategories().size() > 0;
    }

    public boolean hasWellnessPrograms() {
        return wellness != null && wellness.getPlans() != null && wellness.getPlans().size() > 0;
    }

    public boolean hasContacts() {
        return contacts != null
                && contacts.getContactsTypes() != null
                && contacts.getContactsTypes().size() > 0;
    }

    public boolean hasBenefits() {
        // Only checks that a benefits reply was stored; unlike the other checks it requires no
        // content inside it.
        return benefits != null;
    }

    public boolean hasTerms() {
        return terms != null && terms.getTerms() != null && terms.getTerms().size() > 0;
    }

    public boolean hasVideos() {
        return videos != null && videos.getVideos() != null && videos.getVideos().size() > 0;
    }

    public boolean hasFAQ() {
        return faqs != null && faqs.getFaqCategories() != null && faqs.getFaqCategories().size() > 0;
    }

    public boolean hasCostOfCare() {
        return benefits != null && benefits.getData() != null && benefits.getData().hasCostOfCare();
    }

    public boolean hasAdditionalInfo() {
        return wellness != null && wellness.getAdditionalInfo() != null && wellness.getAdditionalInfo().size() > 0;
    }

    public boolean memberIdentified() {
        // Compares case-insensitively, so a result of SUCCESS or Success also counts; reads the
        // Member stored by identify.
        return member.getResult().toLowerCase(Locale.US).equals("success");
    }

    /**
     * Update all cached data with new defered responses
     *
     * @param ctx Context
     * @param useBackgroundTask Boolean
     * @param callback ApiDataCallback
     */
    public void updateData(final Context ctx, final boolean useBackgroundTask, ApiDataCallback callback) {
        // All seven requests run at once, so the caller's callback gets one callCompleted per
        // request it was passed, five here, in whatever order the replies come. Benefits and
        // videos get no callback and report only to registered listeners.
        checkForMail(ctx,callback);
        checkForWellness(ctx, useBackgroundTask, callback);
        checkForContacts(ctx,callback);
        checkForTerms(ctx,callback);
        checkForBenefits(ctx,null);
        checkForVideos(ctx,null);
        checkForFAQs(ctx,callback);
    }

    public void checkForMail(final Context ctx, final ApiDataCallback callback){
        final SettingsManager settings = SettingsManager.getSingleton(ctx);
        ZalrafenApi api = ZalrafenApi.createNewInstance(ctx);

        // Cleared before sending so readers can tell a refresh is still in flight.
        messagesComplete = false;
        api.readMessages(settings.getUser(), new ApiCallbacks<Messages>(Messages.class) {

            @Override
            public void onSuccess(Messages model) {
                messages = model;
                messagesComplete = true;

                if( ctx != null ) {
                    if( model != null && model.getMessages() != null ) {
                        // The stored count is the message list size, or 0 when the reply or its
                        // list is null, so an older count does not outlive a successful refresh.
                        settings.edit().putMsgCount(model.getMessages().size()).commit();
                    } else {
                        settings.edit().putMsgCount(0).commit();
                    }
                }
                if(callback!=null){
                    callback.callCompleted(true);
                }
            }

            @Override
            public void onFailure(Exception error) {
                // Unlike the other failures, this drops the previous messages; the other requests
                // keep their last good model on failure.
                messages = null;
                messagesComplete = true;

                if( callback !=null){
                    callback.callCompleted(false);
                }
                Toast.makeText(ctx, R.string.serverError, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void checkForWellness(final Context ctx, final boolean useBackgroundTask, final ApiDataCallback callback) {
        final SettingsManager settings = SettingsManager.getSingleton(ctx);
        ZalrafenApi api = ZalrafenApi.createNewInstance(ctx);

        wellnessComplete = false;
        api.beWell(settings.getUser(), new ApiCallbacks<Wellness>(Wellness.class) {

            @Override
            public void onSuccess(Wellness model) {
                wellness = model;
                wellnessComplete = true;

                if(model!=null){

                    boolean hasAdditionalInfo = model != null && model.getAdditionalInfo() != null;

                    // Saves the shared key id from this reply into settings.
                    settings
                            .edit()
                            .putSharedKey(model.getSharedKeyId())
                            .commit();

                    // Saved as true only when the additional info list is present and non-empty.
                    settings
                            .edit()
                            .putHasAdditionalInfo(hasAdditionalInfo && !model.getAdditionalInfo().isEmpty())
                            .apply();

                    if(useBackgroundTask) {
                        settings.getSharedKey();
                    }
                }


                if(callback !=null){
                    callback.callCompleted(true);
                }
            }

            @Override
            public void onFailure(Exception error) {
                wellnessComplete = true;

                if(callback!=null){
                    callback.callCompleted(false);
                }

                // Wellness failures are only logged; no toast is shown, unlike the other requests.
                Log.e("Wellness Exception", "Exception getting wellness: " + error.toString());
            }
        });
    }

    public void checkForContacts(final Context ctx,final ApiDataCallback callback){
        SettingsManager settings = SettingsManager.getSingleton(ctx);
        ZalrafenApi api = ZalrafenApi.createNewInstance(ctx);

        contactsComplete = false;
        api.importantContacts(settings.getUser(), new ApiCallbacks<ContactsTypes>(ContactsTypes.class) {

            @Override
            public void onSuccess(ContactsTypes model) {
                contacts = model;
                contactsComplete = true;
                if(callback !=null){
                    callback.callCompleted(true);
                }
            }

            @Override
            public void onFailure(Exception error) {
                contactsComplete = true;
                if(callback!=null){
                    callback.callCompleted(false);
                }
                Toast.makeText(ctx, R.string.serverError, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void checkForTerms(final Context ctx,final ApiDataCallback callback){
        SettingsManager settings = SettingsManager.getSingleton(ctx);
        ZalrafenApi api = ZalrafenApi.createNewInstance(ctx);

        termsComplete = false;
        api.definitionOfTerms(settings.getUser(), new ApiCallbacks<Terms>(Terms.class) {

            @Override
            public void onSuccess(Terms model) {
                terms = model;
                termsComplete = true;
                if(callback !=null){
                    callback.callCompleted(true);
                }
            }

            @Override
            public void onFailure(Exception error) {
                termsComplete = true;
                if(callback!=null){
                    callback.callCompleted(false);
                }
                Toast.makeText(ctx, R.string.serverError, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * No duplicate check, so adding the same callback twice makes it fire twice per reply.
     */
    public void registerForBenefits(BenefitCallback callback){
        synchronized (benefitLock) {
            benefitCallbackList.add(callback);
        }
    }

    public void unRegisterForBenefits(BenefitCallback callback){
        synchronized (benefitLock) {
            // removeAll with a one-element set removes every copy of the callback, undoing
            // repeated registrations in one call.
            benefitCallbackList.removeAll(Collections.singleton(callback));
        }
    }

    public void registerForVideos(VideoCallback callback){
        synchronized (videoLock) {
            videoCallbackList.add(callback);
        }
    }

    public void unRegisterForVideos(VideoCallback callback){
        synchronized (videoLock) {
            videoCallbackList.removeAll(Collections.singleton(callback));
        }
    }

    public void checkForBenefits(final Context ctx, final ApiDataCallback callback){
        final SettingsManager settings = SettingsManager.getSingleton(ctx);
        ZalrafenApi api = ZalrafenApi.createNewInstance(ctx);

        benefitsComplete = false;
        api.memberBenefits(settings.getUser(), new ApiCallbacks<Benefits>(Benefits.class) {

            @Override
            public void onSuccess(Benefits model) {
                benefits = model;
                isAdminKey = benefits.isAdminKey();
                cleanBenefits(benefits);
                // Set only after the plan lists are rebuilt, so code that sees the flag true on
                // this thread finds lists matching this reply.
                benefitsComplete = true;

                settings
                        .edit()
                        .putIsAdmin(benefits.isAdminKey())
                        .commit();

                if(callback !=null){
                    callback.callCompleted(true);
                }

                // Listeners are called on a copy, so one can unregister itself inside
                // benefitsAvailable without breaking the loop; the shared callback above runs
                // before them.
                synchronized (benefitLock) {
                    List<BenefitCallback> tmpList = new ArrayList<>(benefitCallbackList);
                    for (BenefitCallback tmp : tmpList) {
                        tmp.benefitsAvailable();
                    }
                }
            }

            @Override
            public void onFailure(Exception error) {
                benefitsComplete = true;
                if(callback!=null){
                    callback.callCompleted(false);
                }

                Toast.makeText(ctx, R.string.serverError, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sorts plans by comparing their dates with the current time. A plan effective before now is
     * current; otherwise it is future, and also unveiled when it has no unveil date or that date
     * has passed. For example, a plan effective next month with an unveil date last week lands in
     * futurePlans and unVeiledFuturePlans but not currentPlans. A category joins each category
     * list when any of its plans landed in the matching plan list.
     */
    public void cleanBenefits(Benefits benefits){
        unVeiledFuturePlans = new ArrayList<>();
        futurePlans = new ArrayList<>();
        currentPlans = new ArrayList<>();

        currentCategories = new ArrayList<>();
        futureCategories = new ArrayList<>();
        unVeiledFutureCategories = new ArrayList<>();

        // A null reply or null data leaves all six lists empty.
        if(benefits!=null && benefits.getData()!=null){

            for(int i=0;i<benefits.getData().getPlanCategories().size();i++){
                PlanCategory planCategory = benefits.getData().getPlanCategories().get(i);
                Boolean foundFuture = false;
                Boolean foundUnveiled = false;
                Boolean foundCurrent = false;

                for(int j=0;j<planCategory.getPlans().size();j++){
                    Plan plan = planCategory.getPlans().get(j);
                    Date now = new Date();

                    // A plan effective exactly now is not before now, so it counts as future.
                    if(Plan.toDate(plan.getEffectiveDate()).before(now)){
                        if(planHasData(plan)) {
                            currentPlans.add(plan);
                            foundCurrent = true;
                        }
                    }else{
                        if(planHasData(plan)) {
                            futurePlans.add(plan);
                            foundFuture = true;
                        }

                        if(plan.getUnveilDate()==null){
                            if(planHasData(plan)) {
                                unVeiledFuturePlans.add(plan);
                                foundUnveiled = true;
                            }
                        }else{
                            if( (Plan.toDate(plan.getUnveilDate())).before(now)){
                                if(planHasData(plan)) {
                                    unVeiledFuturePlans.add(plan);
                                    foundUnveiled = true;
                                }
                            }
                        }
                    }
                }
                // A category is added at most once per list, however many of its plans matched.
                if(foundCurrent){
                    currentCategories.add(planCategory);
                }

                if(foundFuture){
                    futureCategories.add(planCategory);
                }

                if(foundUnveiled){
                    unVeiledFutureCategories.add(planCategory);
                }
            }
        }
    }

    public void checkForVideos(final Context ctx,final ApiDataCallback callback){
        SettingsManager settings = SettingsManager.getSingleton(ctx);
        ZalrafenApi api = ZalrafenApi.createNewInstance(ctx);

        videosComplete = false;
        api.videos(settings.getUser(), new ApiCallbacks<Videos>(Videos.class) {

            @Override
            public void onSuccess(Videos model) {
                videos = model;
                videosComplete = true;
                if(callback !=null){
                    callback.callCompleted(true);
                }

                // Same copy-then-notify pattern as benefits, so listeners may unregister while
                // being told.
                synchronized (videoLock) {
                    List<VideoCallback> tmpList = new ArrayList<>(videoCallbackList);
                    if (videoCallbackList != null) {
                        for (VideoCallback tmp : tmpList) {
                            tmp.videosAvailable();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception error) {
                videosComplete = true;
                if(callback!=null){
                    callback.callCompleted(false);
                }

                Toast.makeText(ctx, R.string.serverError, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void checkForFAQs(final Context ctx, final ApiDataCallback callback){
        SettingsManager settings = SettingsManager.getSingleton(ctx);
        ZalrafenApi api = ZalrafenApi.createNewInstance(ctx);

        faqsComplete = false;
        api.faqCategories(settings.getUser(), new ApiCallbacks<FaqCategories>(FaqCategories.class) {

            @Override
            public void onSuccess(FaqCategories model) {
                faqs = model;
                faqsComplete = true;

                if(callback!=null){
                    callback.callCompleted(true);
                }
            }

            @Override
            public void onFailure(Exception error) {
                faqsComplete = true;
                if(callback!=null){
                    callback.callCompleted(false);
                }

                Toast.makeText(ctx, R.string.serverError, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Sends the raw user input rather than the stored user; the Member reply is what
     * memberIdentified reads.
     */
    public void identify(final Context ctx, final String userInput, final ApiDataCallback callback){
        SettingsManager.getSingleton(ctx);
        ZalrafenApi api = ZalrafenApi.createNewInstance(ctx);

        api.memberIdentify(userInput, new ApiCallbacks<Member>(Member.class) {

            @Override
            public void onSuccess(Member model) {
                member = model;

                if(callback!=null){
                    callback.callCompleted(true);
                }
            }

            @Override
            public void onFailure(Exception error) {
                // A failed identify leaves any earlier member in place.
                if(callback!=null){
                    callback.callCompleted(false);
                }

                Toast.makeText(ctx, R.string.serverError, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * True for any non-null plan; this is the only filter cleanBenefits applies before adding a
     * plan to a list.
     */
    private boolean planHasData(Plan plan){
        if(plan!=null){
            return true;
        }
        return false;
    }
}
