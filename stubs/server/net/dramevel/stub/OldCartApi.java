package net.dramevel.stub;

/**
 * Old-family paths of the API stand-in used by the older cart screens (answers {code, message, obj} through
 * OldApi.route, over the same users, sessions and catalogue).
 */
class OldCartApi {

    static void register(final ApiServer server) {
    }
}
