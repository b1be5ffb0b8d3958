/*
 * Queries the server for a course's download size and reports the outcome through Callback.
 * fetchDownSize sends the request. On a reply, an empty body, a negative or unreadable code, or an
 * unparseable size each ends in a single onError. Otherwise onSize is followed by onCutExist.
 * Transport failures go to onError with the transport's code, or with 1008 if the request call
 * itself throws.
 */
package unnamed;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import org.apache.commons.lang.StringUtils;

/**
 * 检查下载文件总大小，判断课程是否可下载
 */
public class DownSizeChecker {

    public void fetchDownSize(final String query, final Callback callback) {
        // query is appended as given, for example the output of DownloadUtils.buildQueryParams.
        String url = DownloadConfig.queryServerUrl + "download?" + query;
        Log.d("DownSizeChecker", "getDownSize:url" + url);
        try {
            HttpManager.getInstance().request(url, null, false,
                    new TextCallback() {
                        @Override
                        public void onSuccess(String result) {
                            Log.d("DownSizeChecker", "getDownSize:result" + result);
                            if (StringUtils.isEmpty(result) && callback != null) {
                                callback.onError(1002,
                                        new Exception("检测文件失败，数据为空"));
                                return;
                            }
                            // parseResult has already sent onError whenever it returns false, so
                            // this path just stops.
                            if (!parseResult(result, callback)) {
                                return;
                            }
                            long size;
                            try {
                                size = DownloadUtils.parseSize(result);
                            } catch (Exception e) {
                                if (callback != null) {
                                    callback.onError(1002, e);
                                }
                                return;
                            }
                            if (callback != null) {
                                callback.onSize(size);
                            }
                            // isCutExist runs outside the try, so an exception from it is not
                            // turned into onError here. onSize has already been delivered by that
                            // point.
                            boolean cutExist = DownloadUtils.isCutExist(result);
                            if (callback != null) {
                                callback.onCutExist(cutExist);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, Exception exception) {
                            if (callback != null) {
                                callback.onError(errorCode, exception);
                            }
                        }
                    });
        } catch (Exception e) {
            // Catches only what request throws synchronously; replies arrive later through
            // onSuccess or onFailure.
            if (callback != null) {
                callback.onError(1008, e);
            }
        }
    }

    private boolean parseResult(String result, Callback callback) {
        try {
            // getInteger returns null when code is missing, so unboxing throws and the catch
            // reports 4001. A negative code is translated by ErrorCodeMapper before it is
            // reported.
            int code = JSON.parseObject(result).getInteger("code");
            if (code < 0) {
                int mapped = ErrorCodeMapper.mapErrorCode(code);
                if (callback != null) {
                    callback.onError(mapped, new Exception("当前课程检测无法下载"));
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            if (callback != null) {
                callback.onError(4001, new Exception("当前课程检测无法下载"));
            }
            return false;
        }
    }

    public interface Callback {
        void onSize(long size);

        void onCutExist(boolean exist);

        void onError(int errorCode, Exception exception);
    }
}
