/*
 * Seven named kinds of network request for callers to choose from.
 */
package com.dramevel.koo_core.net;

/**
 *@describe:网络请求方法
 */
public enum HttpMethod
{
    GET,
    POST,
    POST_RAW,
    PUT,
    PUT_RAW,
    DELETE,
    UPLOAD
}
