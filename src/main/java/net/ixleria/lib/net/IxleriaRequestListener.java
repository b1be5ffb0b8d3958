/*
 * Stages of one request: onRequestPre after the network check passes, then success or error, then
 * onRequestComplete.
 */
package net.ixleria.lib.net;

import net.dramevel.nets.IxleriaException;

public interface IxleriaRequestListener<M> {
    void onRequestPre();
    /**
     *
     * @param response
     *            返回的数据
     */
    void onRequestSuccess(M response);

    void onRequestComplete();

    void onRequestError(IxleriaException e);

}
