package com.torlera.recipe.service;

import android.content.Context;

import com.squareup.okhttp.Cache;
import com.squareup.okhttp.OkHttpClient;

import java.io.File;
import java.util.concurrent.TimeUnit;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class RestClient {
	public final static String API_BASE_URL = "https://recipes-cdn.example";
	private static Context mContext;

	protected static RestAdapter mRestAdapter = null;
	private static Cache mCache;

    private static long SIZE_OF_CACHE = 10 * 1024 * 1024; // 10 MiB

	/**
	 * Every call builds a new client and replaces mRestAdapter; the clients share one cache, made
	 * in the cache directory of ctx's application, which is kept statically.
	 */
	public static <S> S createService(Class<S> serviceClass, Context ctx) {

        mContext = ctx.getApplicationContext();
		OkHttpClient okHttpClient = new OkHttpClient();

        try {
            // The getFeed max-age header only has an effect when this cache exists.
            if (mCache == null) {
                mCache = new Cache(new File(mContext.getCacheDir(), "http"), SIZE_OF_CACHE);
            }
            okHttpClient.setCache(mCache);
        } catch (Exception e) {
            // continue without a response cache
        }

		okHttpClient.setConnectTimeout(30, TimeUnit.SECONDS);
		okHttpClient.setReadTimeout(30, TimeUnit.SECONDS);

		mRestAdapter = new RestAdapter.Builder().setEndpoint(System.getProperty("recipe.api.url", API_BASE_URL))
				.setClient(new OkClient(okHttpClient)).build();

		return mRestAdapter.create(serviceClass);
	}

}
