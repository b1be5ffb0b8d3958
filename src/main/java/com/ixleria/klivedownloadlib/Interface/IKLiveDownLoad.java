/*
 * Declares an interface with no members; implementing it adds no methods.
 */
package com.ixleria.klivedownloadlib.Interface;

public interface IKLiveDownLoad {

}
