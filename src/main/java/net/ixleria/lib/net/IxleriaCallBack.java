/*
 * Adapts a Retrofit callback to an IxleriaRequestListener. A response with a body becomes
 * onRequestSuccess followed by onRequestComplete; a missing body is turned into a failure carrying
 * the response message. Each failure is reported as onRequestError followed by onRequestComplete.
 * When the listener is null, nothing is reported.
 */
package net.ixleria.lib.net;

import net.dramevel.nets.IxleriaException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit异步请求，要继承此抽象类，回调至实现KoolearnRequestListener的类
 *
 * @param <M> 返回数据的类型
 */
// 如果要使用回调，请使用NetworkManager自带的回调，即requestByRxJava(rxJava的Observable,IxleriaRequestListener)
@Deprecated
public abstract class IxleriaCallBack<M> implements Callback<M> {
    private IxleriaRequestListener ixleriaRequestListener;

    public IxleriaCallBack(IxleriaRequestListener ixleriaRequestListener) {
        this.ixleriaRequestListener = ixleriaRequestListener;
    }

    @Override
    public void onResponse(Call<M> call, Response<M> response) {
        M body = response.body();
        if (ixleriaRequestListener != null) {
            // Retrofit gives a null body for non-2xx answers, so those arrive here and are passed
            // on with the HTTP status message.
            if (body == null) {
                onFailure(call, new IxleriaException(response.message()));
            } else {
                ixleriaRequestListener.onRequestSuccess(body);
                ixleriaRequestListener.onRequestComplete();
            }
        }
    }

    /**
     * 请求错误
     */
    @Override
    public void onFailure(Call<M> call, Throwable t) {
        if (ixleriaRequestListener != null) {
            ixleriaRequestListener.onRequestError(new IxleriaException(t));
            ixleriaRequestListener.onRequestComplete();
        }
    }

}
