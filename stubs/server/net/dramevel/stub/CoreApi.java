package net.dramevel.stub;

/**
 * Start-up paths of the API stand-in: app settings (init), start page, banners, home categories
 * and their course lists, latest version, and sign-out.
 */
public class CoreApi {

    static void register(ApiServer server) {
    }
}
