/*
 * Declares the Retrofit calls, each returning the body as a String; every method takes its full or
 * relative URL through @Url, resolved against the base URL from ApiProvider.
 */
package unnamed;

import java.util.WeakHashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface RestService {
    /**
     * Only this method adds the User-Agent: android header.
     */
    @GET
    @Headers("User-Agent: android")
    Call<String> getParams(@Url String url, @QueryMap WeakHashMap<String, Object> params);

    /**
     * FieldMap requires FormUrlEncoded; each entry becomes a form field in the body.
     */
    @FormUrlEncoded
    @POST
    Call<String> postForm(@Url String url, @FieldMap WeakHashMap<String, Object> params);

    @POST
    Call<String> postRawBody(@Url String url, @Body RequestBody body);

    @Multipart
    @POST
    Call<String> uploadFile(@Url String url, @Part MultipartBody.Part file);

    @FormUrlEncoded
    @PUT
    Call<String> putForm(@Url String url, @FieldMap WeakHashMap<String, Object> params);

    @PUT
    Call<String> putRawBody(@Url String url, @Body RequestBody body);

    @DELETE
    Call<String> deleteParams(@Url String url, @QueryMap WeakHashMap<String, Object> params);
}
