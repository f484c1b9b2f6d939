/*
 * Declares the asynchronous Retrofit call for a driving route between two places, with the result
 * delivered to a callback.
 */
package com.peldavio.nearmefind.client.background;

import com.peldavio.nearmefind.client.utils.DirectionsModel;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface DirectionsService {
	
	/**
	 * sensor and mode are fixed in the path; origin and destination are added as query parameters.
	 */
	@GET("/json?sensor=true&mode=driving")
	void getDirections(@Query("origin") String origin,
			@Query("destination") String destination,
		   Callback<DirectionsModel> callback);
}
