package net.dramevel.stub;

/**
 * Account paths (sign-in, register, SMS codes, profile, binding) of the API stand-in; filled by the account part.
 */
public class AccountApi {

    static void register(ApiServer server) {
    }
}
