/*
 * Declares the Retrofit calls of the status API. Each call sends all of its arguments as form
 * fields, page numbers included as strings, and returns a raw ResponseBody that the caller has to
 * read and parse itself.
 */
package daily.updated.video.status.videostatus.documentscanner.netutils;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Every call is a form POST to the base URL itself; "action" names what the server does.
 */
public interface RequestInterface {

    /**
     * ori_type selects the orientation of the list; the tests pass 1 for the portrait screens and
     * 2 for the landscape ones.
     */
    @FormUrlEncoded
    @POST(".")
    Call<ResponseBody> getLatestStatus(@Field("action") String action, @Field("ori_type") String ori_type, @Field("page") String page);

    @FormUrlEncoded
    @POST(".")
    Call<ResponseBody> getSearchStatus(@Field("action") String action, @Field("page") String page, @Field("ori_type") String ori_type, @Field("search_text") String search_text);

    @FormUrlEncoded
    @POST(".")
    Call<ResponseBody> getCategory(@Field("action") String action);

    @FormUrlEncoded
    @POST(".")
    Call<ResponseBody> getArtist(@Field("action") String action);

    /**
     * category_id and artist_id are sent as given; an empty result is returned as a normal body,
     * not as an error.
     */
    @FormUrlEncoded
    @POST(".")
    Call<ResponseBody> getStatusListFromCat(@Field("action") String action, @Field("category_id") String category_id, @Field("ori_type") String ori_type, @Field("page") String page);

    @FormUrlEncoded
    @POST(".")
    Call<ResponseBody> getStatusListFromArtist(@Field("action") String action, @Field("artist_id") String artist_id, @Field("ori_type") String ori_type, @Field("page") String page);

    @FormUrlEncoded
    @POST(".")
    Call<ResponseBody> view(@Field("action") String action, @Field("id") String id);

    /**
     * Unlike the others it sends no action field; RetrofitClient gives getClient1() for the push
     * token, which has its own base URL.
     */
    @FormUrlEncoded
    @POST(".")
    Call<ResponseBody> sendToken(@Field("registration_id") String registration_id, @Field("android_id") String android_id);
}
