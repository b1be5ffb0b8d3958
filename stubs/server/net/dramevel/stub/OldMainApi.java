package net.dramevel.stub;

/**
 * Old-family paths of the API stand-in used by the older main screens (answers {code, message, obj} through
 * OldApi.route, over the same users, sessions and catalogue).
 */
class OldMainApi {

    static void register(final ApiServer server) {
    }
}
