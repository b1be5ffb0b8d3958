package net.ixleria.lib.pay.core;

/**
 * The pay channels that KooPayer.payWith switches on.
 */
public enum PayType {
    ALI_PAY, UM_PAY, WX_PAY
}
