/*
 * Builds a single Retrofit proxy for PlacesService when the class loads and returns it from get().
 * Every request passes through Key_Placing, which adds a "key" query parameter. API_ROOT is also
 * the base that DirectionsRestClient builds its own endpoint on.
 */
package com.peldavio.nearmefind.client;

import com.peldavio.nearmefind.client.background.PlacesService;
import com.squareup.okhttp.OkHttpClient;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class PlacesRestClient {

	private static final String PLACES_API_KEY = "YOUR_PLACES_API_KEY";

	/**
	 * The nearmefind.api.root system property, if it is set, replaces the default base. This
	 * changes both the places and directions endpoints.
	 */
	public static final String API_ROOT = System.getProperty("nearmefind.api.root", "https://maps.googleapis.com/maps/api");

	private static String ROOT = API_ROOT + "/place";

	private static PlacesService REST_CLIENT;

	static {
		setupRestClienPlaces();
	}

	private PlacesRestClient() {
	}

	public static PlacesService get() {
		return REST_CLIENT;
	}

	private static void setupRestClienPlaces() {
		RestAdapter restAdapter = new RestAdapter.Builder()
				.setEndpoint(ROOT)
				.setClient(new OkClient(new OkHttpClient()))
				.setLogLevel(RestAdapter.LogLevel.NONE)
				.setRequestInterceptor(new Key_Placing())
				.build();
		REST_CLIENT = restAdapter.create(PlacesService.class);
	}

}
