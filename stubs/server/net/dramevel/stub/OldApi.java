package net.dramevel.stub;

/**
 * Old-family paths (answers code/message/obj) of the API stand-in; filled by the old part.
 */
public class OldApi {

    static void register(ApiServer server) {
    }
}
