/*
 * Reports whether a view may currently be pulled down or up.
 */
package net.dramevel.widget;

public interface Pullable {
    boolean canPullDown();

    boolean canPullUp();
}
