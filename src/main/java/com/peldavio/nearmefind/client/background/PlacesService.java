/*
 * Declares the asynchronous Retrofit calls for nearby search, text search, paging and place
 * details, all relative to the place endpoint set in PlacesRestClient. Each method returns void
 * and delivers the parsed PlaceListModel or PlaceDetailsModel to its Callback.
 */
package com.peldavio.nearmefind.client.background;

import com.peldavio.nearmefind.client.utils.PlaceDetailsModel;
import com.peldavio.nearmefind.client.utils.PlaceListModel;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface PlacesService {

    /**
     * Latitude and longitude travel as one preformatted string, and radius is passed as text. The
     * caller builds both strings; nothing here checks them.
     */
    @GET("/nearbysearch/json?sensor=true")
    void nearbyGeneralRadius(@Query("location") String latlng,
                             @Query("radius") String radius,
                             Callback<PlaceListModel> callback);

    @GET("/nearbysearch/json?sensor=true")
    void nearbyKeywordRadius(@Query("keyword") String keyword,
                             @Query("location") String latlng,
                             @Query("radius") String radius,
                             Callback<PlaceListModel> callback);

    /**
     * These variants send rankby instead of radius. This is the choice between a fixed search
     * distance and ranked ordering.
     */
    @GET("/nearbysearch/json?sensor=true")
    void nearbyKeywordRankBy(@Query("keyword") String keyword,
                             @Query("location") String latlng, 
                             @Query("rankby") String rankby,
                             Callback<PlaceListModel> callback);

    /**
     * The types filter is passed through unchanged as a single string.
     */
    @GET("/nearbysearch/json?sensor=true")
    void nearbyTypesRadius(@Query("types") String types,
                           @Query("location") String latlng,
                           @Query("radius") String radius,
                           Callback<PlaceListModel> callback);

    @GET("/nearbysearch/json?sensor=true")
    void nearbyTypesRankBy(@Query("types") String types,
                           @Query("location") String latlng,
                           @Query("rankby") String rankby,
                           Callback<PlaceListModel> callback);

    /**
     * Sends only the page token taken from an earlier result, so the follow-up search uses no
     * location or filter from this call.
     */
    @GET("/nearbysearch/json?sensor=true")
    void nearbyNextPage(@Query("pagetoken") String nextPageToken,
                        Callback<PlaceListModel> callback);

    /**
     * Text search sends a free-text query together with an optional location bias and radius, and
     * pages with its own token method below.
     */
    @GET("/textsearch/json?sensor=true")
    void textSearch(@Query("query") String query,
                    @Query("location") String latlng,
                    @Query("radius") String radius,
                    Callback<PlaceListModel> callback);

    @GET("/textsearch/json?sensor=true")
    void textSearchNextPage(@Query("pagetoken") String nextPageToken,
                            Callback<PlaceListModel> callback);

    /**
     * Looks up one place by its placeid and returns a PlaceDetailsModel instead of a list.
     */
    @GET("/details/json?sensor=true")
    void placeDetails(@Query("placeid") String placeId,
                      Callback<PlaceDetailsModel> callback);

}
