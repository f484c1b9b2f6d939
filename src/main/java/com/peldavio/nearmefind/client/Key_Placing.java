package com.peldavio.nearmefind.client;

import retrofit.RequestInterceptor;

// Appends the Places API key to every request
class Key_Placing implements RequestInterceptor {

	public void intercept(RequestInterceptor.RequestFacade request) {
		// Sent as a query parameter, so the key is part of every request URL.
		request.addQueryParam("key", "YOUR_PLACES_API_KEY");
	}
}
