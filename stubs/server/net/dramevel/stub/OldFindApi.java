package net.dramevel.stub;

/**
 * Old-family paths of the API stand-in used by the older find screens (answers {code, message, obj} through
 * OldApi.route, over the same users, sessions and catalogue).
 */
class OldFindApi {

    static void register(final ApiServer server) {
    }
}
