/*
 * Declares one GET on the items path; Retrofit sends the four arguments as query parameters, and
 * Gson turns the body into a BaseInfo emitted by an RxJava Observable.
 */
package com.dorratro.paintbynumber.coloringbook.download;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ApiService {
    @GET("items")
    Observable<BaseInfo> getSvgList(@Query("pageSize") int pageSize, @Query("startActiveTime") String startTime
            , @Query("endActiveTime") String endTime, @Query("isClearCache") boolean isClearCache);
}
