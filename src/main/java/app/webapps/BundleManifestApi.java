/*
 * Declares Retrofit GET calls that each take their URL per call: a raw app manifest, a Gson-parsed
 * bundle manifest and a file download.
 */
package app.webapps;

import com.garrivik.milestone.core.webapps.model.BundleManifestResponse;

import retrofit2.Call;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import okhttp3.ResponseBody;

public interface BundleManifestApi {

    @GET
    Call<ResponseBody> getAppManifest(@Url String fileName);

    @GET
    Call<BundleManifestResponse> getWebBundleManifest(@Url String fileName);

    /**
     * The body is handed over as a stream instead of being buffered in memory first.
     */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);
}
