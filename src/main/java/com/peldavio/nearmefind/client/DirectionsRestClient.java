/*
 * Builds, once per process in a static initializer, a Retrofit proxy for DirectionsService and
 * hands it out through get(). Unlike the places client, it adds no request interceptor, so no
 * "key" parameter is added to its requests.
 */
package com.peldavio.nearmefind.client;

import com.peldavio.nearmefind.client.background.DirectionsService;
import com.squareup.okhttp.OkHttpClient;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class DirectionsRestClient {
	
	/**
	 * Reading API_ROOT runs PlacesRestClient's static setup first, because the value comes from
	 * System.getProperty and is not a compile-time constant.
	 */
	private static String ROOT = 
			PlacesRestClient.API_ROOT + "/directions";

	private static DirectionsService REST_CLIENT;

	static {
		setupRestClientDirections();
	}

	private DirectionsRestClient() {}

	public static DirectionsService get() {
		return REST_CLIENT;
	}

	private static void setupRestClientDirections() {
		RestAdapter restAdapter = new RestAdapter.Builder()
		.setEndpoint(ROOT)
		.setClient(new OkClient(new OkHttpClient()))
		.setLogLevel(RestAdapter.LogLevel.NONE)
		.build();
		REST_CLIENT = restAdapter.create(DirectionsService.class);
	}

}
