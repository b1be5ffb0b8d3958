/*
 * Uploads a recorded audio file to an endpoint whose base address comes from the voiceupload
 * configuration entry. The constructor fixes the upload URL once, with p, sep and exp in the
 * query, and both upload methods post to that URL. uploadRaw hands the file to RestClient with
 * callbacks that only log. uploadLoad posts through OkHttp asynchronously and reports the outcome
 * to an OnRecordAudioHandlerListener, passing back the caller's ts and qid.
 */
package com.dramevel.koo_main.recordaudio;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.dramevel.koo_main.config.ConfigType;
import com.dramevel.koo_main.config.GK;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import unnamed.ErrorListener;
import unnamed.FailureListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import unnamed.RestClient;
import okhttp3.Response;
import com.alibaba.fastjson.JSON;
import unnamed.LogUtils;
import unnamed.SuccessListener;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

public class RecordAudioHandler
{

    private final String p;
    private final String sep;
    private final String exp;

    private String url;

    private final Context context;

    /**
     * 创建
     *
     * @param context 上下文
     * @param p       音频主体
     * @param sep     上传参数,可以为null
     * @param exp     上传参数,可以为null
     */
    public static RecordAudioHandler create(Context context, String p, String sep, String exp)
    {
        return new RecordAudioHandler(context, p, sep, exp);
    }


    private RecordAudioHandler(Context context, String p, String sep, String exp)
    {
        this.p = p;
        // A null sep or exp becomes an empty string, so the query reads "&sep=&exp=" and not the
        // concatenated text "null".
        if (sep == null)
        {
            this.sep = "";
        } else
        {
            this.sep = sep;
        }
        if (exp == null)
        {
            this.exp = "";
        } else
        {
            this.exp = exp;
        }
        this.context = context;
        // Values are concatenated exactly as passed. For example, p = "a" with null sep and exp
        // yields base + "/upload?p=a&sep=&exp=".
        url = GK.getConfiguration(ConfigType.voiceupload.name()) + "/upload?p=" + this.p + "&sep=" + this.sep + "&exp=" + this.exp;
    }


    /**
     * 语音上传接口
     *
     * @param path 语音文件路径
     */
    public void uploadRaw(String path) throws Exception
    {


        File file = new File(path);

        // A missing path fails synchronously with FileNotFoundException, before any request is
        // built.
        if (!file.exists())
        {
            throw new FileNotFoundException("文件不存在");
        }


        // The three listeners only write to the log, so uploadRaw gives its caller no result
        // beyond an exception from the file check or from postRaw.
        RestClient request = RestClient.newBuilder().setUrl(url).setFile(file).setSuccessListener(new SuccessListener()
        {
            @Override
            public void onSuccess(String response)
            {
                LogUtils.log("上传成功" + response);
            }

        }).setErrorListener(new ErrorListener()
        {
            @Override
            public void onError(int erroCode, String errorMessage)
            {
                LogUtils.log("上传error" + erroCode + " " + errorMessage);
            }
        }).setFailureListener(new FailureListener()
        {
            @Override
            public void onFailure()
            {
                LogUtils.log("上传failure");
            }
        }).build();


        request.postRaw();
    }

    /**
     * 上传语音主方法
     *
     * @param path     语音文件路径
     * @param listener 监听回调
     */
    public <T> void uploadLoad(String path, long ts, String qid, final OnRecordAudioHandlerListener listener)
    {


        OkHttpClient clientHttpClient = new OkHttpClient.Builder().build();


        File file = new File(path);
        // The whole file is sent as the body and labelled audio/mp3. Unlike uploadRaw, no
        // existence check is made first.
        RequestBody file_body = RequestBody.create(MediaType.parse("audio/mp3"), file);


        Request request = new Request.Builder().url(url).post(file_body).build();

        // A second client is derived with a 50-second connect timeout, and both clients are
        // created anew on every call.
        OkHttpClient mClient = clientHttpClient.newBuilder().connectTimeout(50L, TimeUnit.SECONDS).build();
        // enqueue returns at once, and both callbacks run later on an OkHttp worker thread, not
        // the Android main thread. A listener that touches the UI has to switch threads itself.
        mClient.newCall(request).enqueue(new Callback()
        {
            @Override
            public void onFailure(Call call, IOException e)
            {
                LogUtils.log("onFailure" + e.getMessage());
                if (listener != null)
                {
                    listener.onError(qid, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                // isSuccessful only covers HTTP codes 200 to 299. The status field inside the JSON
                // body is checked separately below.
                if (response.isSuccessful())
                {
                    String result = response.body().string();
                    LogUtils.log("上传成功" + response);
                    JSONObject object = JSON.parseObject(result);
                    Integer status = object.getInteger("status");
                    // Only a body status of 200 reaches onSuccess. Any other or missing body status
                    // is reported through onError.
                    if (status != null && status == 200)
                    {
                        String path = object.getString("path");
                        String bucket = object.getString("bucket");
                        String url = "http://" + bucket + path;
                        if (listener != null)
                        {
                            listener.onSuccess(url, ts, qid);
                        }
                    } else if (listener != null)
                    {
                        listener.onError(qid, new Exception("status=" + status));
                    }
                } else
                {
                    LogUtils.log("上传error" + response.code());
                    // The response is closed before reporting. response.code() can still be read
                    // afterwards because the code is held on the Response object.
                    response.close();
                    if (listener != null)
                    {
                        listener.onError(qid, new Exception("error code=" + response.code()));
                    }
                }
            }
        });
    }


    public interface OnRecordAudioHandlerListener
    {

        /**
         * 上传成功回调
         *
         * @param url 音频路径
         * @param ts  时间
         * @param qid 记录id
         */
        void onSuccess(String url, long ts, String qid);

        /**
         * 上传失败回调
         *
         * @param qid 记录id
         * @param e   返回的错误
         */
        void onError(String qid, Exception e);
    }
}
