package net.dramevel.stub;

/**
 * Catalogue paths (course detail, schedule, teachers, reviews, group offers, auditions, search, favourites, cart, orders, coupons; pay answers unpaid) of the API stand-in; filled by the catalog part.
 */
public class CatalogApi {

    static void register(ApiServer server) {
    }
}
