/*
 * Turns response bodies into model objects using one Gson instance with custom deserializers for
 * the Categories and Services list wrappers. parseToModel reads the whole stream as text. For
 * Videos it builds a wrapper from a bare array; for any other class it parses directly and then
 * calls gsonPostProcess. serialize writes a model back to JSON with the same Gson instance.
 */
package com.Zalrafen.BenIQ.api;

import com.Zalrafen.BenIQ.api.model.Categories;
import com.Zalrafen.BenIQ.api.model.Category;
import com.Zalrafen.BenIQ.api.model.Service;
import com.Zalrafen.BenIQ.api.model.Services;
import com.Zalrafen.BenIQ.api.model.Video;
import com.Zalrafen.BenIQ.api.model.Videos;
import com.github.browep.httpapi.ApiAdapter;
import com.github.browep.httpapi.ApiModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

/**
 * Adapts JSON to the model for supply to the calling object.
 */
public class Adapter implements ApiAdapter {
    /**
     * Used by parsing, serializing and both inner deserializers. It is built in the constructor,
     * before any of them can run.
     */
    private final Gson gson;

    public Adapter() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Categories.class, new CategoriesDeserializer());
        gsonBuilder.registerTypeAdapter(Services.class, new ServicesDeserializer());
        gson = gsonBuilder.create();
    }

    @Override
    public ApiModel parseToModel(Class theClass, InputStream inputStream) {
        // With the \A delimiter the Scanner returns the whole stream as one token. An empty stream
        // has no token, so next throws NoSuchElementException.
        String inputString = new Scanner(inputStream).useDelimiter("\\A").next();

        // The videos response is a bare JSON array, so it is wrapped in a Videos model here
        if (Videos.class == theClass) {
            final Video[] videos = gson.fromJson(inputString, Video[].class);
            Videos model = new Videos();
            // Arrays.asList gives a fixed-size list backed by the parsed array.
            model.setVideos(Arrays.asList(videos));
            return model;
        } else {
            // Every other requested class must implement ZalrafenApiModel, or this cast throws.
            // Post-processing runs once per parse.
            ZalrafenApiModel model = (ZalrafenApiModel) gson.fromJson(inputString, theClass);
            model.gsonPostProcess();
            return model;
        }
    }

    public String serialize(ApiModel apiModel) {
        return gson.toJson(apiModel);
    }

    /**
     * Reads the JSON array as ArrayList<Service> and copies its elements into a new Services with
     * addAll.
     */
    private class ServicesDeserializer implements JsonDeserializer<Services> {
        @Override
        public Services deserialize(JsonElement json, Type typeOfT,
                                    JsonDeserializationContext context) throws JsonParseException {
            Services entities = new Services();
            // The TypeToken subclass keeps the generic element type, so Gson builds Service
            // objects instead of generic maps. Service has no registered deserializer, so this
            // nested call does not come back into this class.
            Type collectionType = new TypeToken<ArrayList<Service>>() {
            }.getType();
            entities.addAll(gson.fromJson(json, collectionType));
            return entities;
        }
    }

    /**
     * Same approach as ServicesDeserializer, with Category elements.
     */
    private class CategoriesDeserializer implements JsonDeserializer<Categories> {
        @Override
        public Categories deserialize(JsonElement json, Type typeOfT,
                                      JsonDeserializationContext context) throws JsonParseException {
            Categories entities = new Categories();
            Type collectionType = new TypeToken<ArrayList<Category>>() {
            }.getType();
            entities.addAll(gson.fromJson(json, collectionType));
            return entities;
        }
    }
}
