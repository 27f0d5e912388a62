/*
 * Substitutes a bundled JSON file for the server's member identify reply, so identification works
 * without a network call; the other requests are inherited from ZalrafenApi unchanged.
 */
package com.Zalrafen.BenIQ.api;

import android.content.Context;

import com.Zalrafen.BenIQ.api.model.Member;
import com.github.browep.httpapi.ApiAdapter;
import com.github.browep.httpapi.ApiCache;
import com.github.browep.httpapi.ApiCallbacks;
import com.github.browep.httpapi.ApiModel;

import java.io.IOException;
import java.io.InputStream;

public class MockApi extends ZalrafenApi {

    public MockApi(Context context, ApiCache cache, ApiAdapter adapter) {
        super(context, cache, adapter);
    }

    /**
     * Answers with the bundled mock response instead of calling the server
     */
    @Override
    public void memberIdentify(String userInput, ApiCallbacks<Member> callback) {
        // Reads the member-identify file from the mock-responses assets folder and calls onSuccess
        // at once on the caller's thread; a missing file surfaces as a RuntimeException, never as
        // onFailure.
        Member model = (Member) getApiModel(callback, "member-identify");
        callback.onSuccess(model);
    }

    private ApiModel getApiModel(ApiCallbacks callback, String path) {

        try (InputStream inStream = context.getAssets().open("mock-responses/" + path + ".json")) {
            // Parses into the class the callback was built with, here Member.
            return adapter.parseToModel(callback.getClazz(), inStream);

        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
