/*
 * Gives the UI one method per backend call. Each method builds the matching request object from
 * the stored context and its arguments, wraps it in a new ApiTask with the parsing adapter, and
 * starts the task in the background; results come back through the given ApiCallbacks. No task is
 * reused, so every call issues a fresh request. Some methods start with execute, which queues the
 * task on AsyncTask's default serial executor behind other such tasks. Others use
 * THREAD_POOL_EXECUTOR, so their tasks can run alongside the others.
 */
package com.Zalrafen.BenIQ.api;

import android.content.Context;
import android.os.AsyncTask;

import com.Zalrafen.BenIQ.api.method.BeWell;
import com.Zalrafen.BenIQ.api.method.CostCategories;
import com.Zalrafen.BenIQ.api.method.CostDetails;
import com.Zalrafen.BenIQ.api.method.CostFacility;
import com.Zalrafen.BenIQ.api.method.CostSearch;
import com.Zalrafen.BenIQ.api.method.CostServices;
import com.Zalrafen.BenIQ.api.method.DefinitionOfTerms;
import com.Zalrafen.BenIQ.api.method.FindCare;
import com.Zalrafen.BenIQ.api.method.ImportantContacts;
import com.Zalrafen.BenIQ.api.method.MemberBenefits;
import com.Zalrafen.BenIQ.api.method.MemberIdentify;
import com.Zalrafen.BenIQ.api.method.MemberProviders;
import com.Zalrafen.BenIQ.api.method.Messaging;
import com.Zalrafen.BenIQ.api.method.SupportFaqs;
import com.Zalrafen.BenIQ.api.model.Benefits;
import com.Zalrafen.BenIQ.api.model.Categories;
import com.Zalrafen.BenIQ.api.model.ContactsTypes;
import com.Zalrafen.BenIQ.api.model.Details;
import com.Zalrafen.BenIQ.api.model.Facility;
import com.Zalrafen.BenIQ.api.model.FacilityQualityInfo;
import com.Zalrafen.BenIQ.api.model.FaqCategories;
import com.Zalrafen.BenIQ.api.model.Member;
import com.Zalrafen.BenIQ.api.model.Messages;
import com.Zalrafen.BenIQ.api.model.Providers;
import com.Zalrafen.BenIQ.api.model.ProvidersList;
import com.Zalrafen.BenIQ.api.model.Services;
import com.Zalrafen.BenIQ.api.model.Terms;
import com.Zalrafen.BenIQ.api.model.Videos;
import com.Zalrafen.BenIQ.api.model.Wellness;
import com.github.browep.httpapi.Api;
import com.github.browep.httpapi.ApiAdapter;
import com.github.browep.httpapi.ApiCache;
import com.github.browep.httpapi.ApiCallbacks;
import com.github.browep.httpapi.ApiTask;

import java.util.List;

/**
 * Fulfills requests from the UI.
 */
public class ZalrafenApi extends Api {

    /**
     * Contract for types that expose a named group of facility quality entries: a group name plus
     * a list of FacilityQualityInfo.
     */
    public interface QualityGroup {

        List<FacilityQualityInfo> getQualityInfo();

        String getQualityGroupName();
    }

    /**
     * Builds an instance with no cache and a new Adapter, so responses are parsed with that
     * Adapter's Gson setup.
     */
    public static ZalrafenApi createNewInstance(Context context) {
        return new ZalrafenApi(context, null, new Adapter());
    }

    /**
     * The context and adapter fields used by the methods below are inherited from Api and are
     * filled from these arguments.
     */
    public ZalrafenApi(Context context, ApiCache apiCache, ApiAdapter apiAdapter) {
        super(context, apiCache, apiAdapter, null);
    }


    /**
     * Identifies a member by id.
     *
     * @param memberId  the member's id
     * @param callbacks an ApiCallbacks class to return the member model object.
     */
    public void memberIdentify(String memberId, ApiCallbacks<Member> callbacks) {
        // execute uses the serial default executor, so this request waits behind any other task
        // started with execute.
        new ApiTask(context, callbacks, adapter, null, new MemberIdentify(context, memberId), null).execute((Void[]) null);
    }


    public void memberBenefits(String memberNumber, ApiCallbacks<Benefits> callbacks) {
        // Runs on the thread pool, so benefits can load while serially queued tasks, such as
        // member identification, are still pending.
        new ApiTask(context, callbacks, adapter, null, new MemberBenefits(context, memberNumber), null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    public void memberProviders(String memberId, ApiCallbacks<Providers> callbacks) {
        new ApiTask(context, callbacks, adapter, null, new MemberProviders(context, memberId), null).execute((Void[]) null);
    }

    public void costCategories(String memberId, ApiCallbacks<Categories> callbacks) {
        new ApiTask(context, callbacks, adapter, null, new CostCategories(context, memberId), null).execute((Void[]) null);
    }

    /**
     * catId is passed through unchanged to CostServices.
     */
    public void costServices(String username, int catId, ApiCallbacks<Services> callbacks) {
        new ApiTask(context, callbacks, adapter, null, new CostServices(context, username, catId), null).execute((Void[]) null);
    }

    public void costSearch(String username, String keyword, ApiCallbacks<Services> callbacks) {
        new ApiTask(context, callbacks, adapter, null, new CostSearch(context, username, keyword), null).execute((Void[]) null);
    }

    /**
     * CostDetail
     */
    public void costDetails(String username, String serviceId, String dataset, String zipcode, ApiCallbacks<Details> callbacks) {
        // All four values go to CostDetails as given, and the response is parsed into a Details
        // model.
        new ApiTask(context, callbacks, adapter, null, new CostDetails(context, username, serviceId, dataset, zipcode), null).execute((Void[]) null);
    }

    /**
     * costFacility
     */
    public void costFacility(String username, long facilityId, int procId, String procDataset, ApiCallbacks<Facility> callbacks) {
        // Each argument goes straight to CostFacility, and the response is delivered as a Facility
        // model.
        new ApiTask(context, callbacks, adapter, null, new CostFacility(context, username, facilityId, procId, procDataset), null).execute((Void[]) null);
    }

    /**
     * Important Contacts
     */
    public void importantContacts(String username, ApiCallbacks<ContactsTypes> callbacks) {
        new ApiTask(context, callbacks, adapter, null, new ImportantContacts(context, username), null).execute((Void[]) null);
    }

    /**
     * Videos
     */
    public void videos(String username, ApiCallbacks<Videos> callbacks) {
        // The request class is written with its full package because the simple name Videos
        // already refers to the imported model class.
        new ApiTask(context, callbacks, adapter, null, new com.Zalrafen.BenIQ.api.method.Videos(context, username), null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * Terms
     */
    public void definitionOfTerms(String username, ApiCallbacks<Terms> callbacks) {
        // Runs on the thread pool like the other content loaders here, independent of the serial
        // queue.
        new ApiTask(context, callbacks, adapter, null, new DefinitionOfTerms(context, username), null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * Wellness
     */
    public void beWell(String username, ApiCallbacks<Wellness> callbacks) {
        new ApiTask(context, callbacks, adapter, null, new BeWell(context, username), null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    public void findcare(String username, ApiCallbacks<ProvidersList> callbacks) {
        // Unlike the content loaders around it, this call uses the serial executor, so it runs
        // after earlier execute-started tasks finish.
        new ApiTask(context, callbacks, adapter, null, new FindCare(context, username), null).execute((Void[]) null);
    }

    /**
     * Support Categories
     */
    public void faqCategories(String username, ApiCallbacks<FaqCategories> callbacks) {
        new ApiTask(context, callbacks, adapter, null, new SupportFaqs(context, username), null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

    /**
     * Messages
     */
    public void readMessages(String username, ApiCallbacks<Messages> callbacks) {
        // The Messaging request's response is parsed into a Messages model and handed to the
        // callbacks.
        new ApiTask(context, callbacks, adapter, null, new Messaging(context, username), null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
    }

}
