/*
 * Configures the shared network client for ApiService. It gives the BaseApiService base the host
 * from ApiService.BASE_URL, the current session id and a Gson converter. It also loads the
 * inherited request settings once, when the single static instance is built.
 */
package unnamed;

import net.dramevel.KooApplication;

import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient extends BaseApiService<ApiService> {
    private static ApiClient instance = new ApiClient();

    private ApiClient() {
        initConfig();
    }

    @Override
    protected String getBaseUrl() {
        return ApiService.BASE_URL;
    }

    @Override
    protected String getSid() {
        return AppPreferences.getSid();
    }

    @Override
    protected Converter.Factory getConverterFactory() {
        return GsonConverterFactory.create();
    }

    static ApiService getApiService() {
        return instance.getService(KooApplication.getInstance());
    }

    private void initConfig() {
        //公共参数
        params.clear();
        params.putAll(DeviceInfoHelper.buildHeaders());
        service = null;
        client = null;
        appId = ApiUrls.appId;
        signKey = ApiUrls.appKey;
        loggingEnabled = BuildFlags.enabled;
        // The session id is copied here only once, at construction, whereas getSid reads
        // AppPreferences again on every call.
        extraKey = AppPreferences.getSid();
    }
}
