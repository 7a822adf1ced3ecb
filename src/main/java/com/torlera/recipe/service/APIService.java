/*
 * Declares the single feed request; Retrofit delivers the parsed recipe list asynchronously
 * through the callback.
 */
package com.torlera.recipe.service;

import com.torlera.recipe.model.Recipe;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Headers;

public interface APIService {

    /**
     * Relative path, resolved against the RestAdapter's endpoint.
     */
    @GET("/recipes2.json.gz")
    @Headers("Cache-Control: max-age=432000") // cache for 5 days
    void getFeed(Callback<List<Recipe>> callback);


}
