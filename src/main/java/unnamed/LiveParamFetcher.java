/*
 * Builds a form from the lesson, the product and the current user, then runs the params call
 * synchronously. It copies the class id, p, customer and sep from the response data into a new
 * entity.
 */
package unnamed;

import android.util.Log;

import com.ixleria.klivedownloadlib.Interface.IKLiveGetLiveParamHelper;
import com.ixleria.klivedownloadlib.model.LiveParamEntity;

import net.dramevel.bean.LiveParamsBO;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * Asks the API for a lesson's class parameters (POST /koo/api/koo/query/app/params) on the
 * calling thread, for a replay download. Fields stay null when the server gives none.
 */
public class LiveParamFetcher implements IKLiveGetLiveParamHelper {

    @Override
    public LiveParamEntity getLiveParam(String liveId, String consumerType, String knowledgeId, String userProductId) {
        LiveParamEntity entity = new LiveParamEntity();
        Map<String, String> map = new HashMap<>();
        map.put("type", consumerType);
        map.put("id", knowledgeId);
        map.put("productId", userProductId);
        map.put("userId", AppPreferences.getUserId());
        // userType "1" and busiType "-1" are fixed values sent with every request.
        map.put("userType", "1");
        map.put("busiType", "-1");
        try {
            // execute blocks the current thread, so this method must not run on the main thread.
            Response<LiveParamsBO> response = ApiRequests.getLiveParamsCall(map).execute();
            LiveParamsBO bo = response.body();
            // Retrofit gives a null body for a non-2xx response, so that case falls through here
            // like a missing data object.
            if (bo != null && bo.getData() != null) {
                entity.classId = bo.getData().getProviderId();
                entity.p = bo.getData().getP();
                entity.customer = bo.getData().getCustomer();
                entity.sep = bo.getData().getSep();
            }
        } catch (Exception e) {
            Log.w("LiveParamFetcher", "live params of " + liveId + " failed", e);
        }
        return entity;
    }
}
