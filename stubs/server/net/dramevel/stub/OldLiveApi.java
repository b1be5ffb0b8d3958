package net.dramevel.stub;

/**
 * Old-family paths of the API stand-in used by the older live screens (answers {code, message, obj} through
 * OldApi.route, over the same users, sessions and catalogue).
 */
class OldLiveApi {

    static void register(final ApiServer server) {
    }
}
