/*
 * Holds a pay type fixed at construction, which KooPayer.payWith dispatches on.
 */
package net.ixleria.lib.pay.core;

public abstract class AbsConfig {

    private PayType type;

    public AbsConfig(PayType type) {
        this.type = type;
    }

    public PayType getPayType() {
        return type;
    }
}
