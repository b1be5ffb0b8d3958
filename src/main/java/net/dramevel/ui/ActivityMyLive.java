/*
 * Declares an activity with no behaviour beyond what ActivityBase provides.
 */
package net.dramevel.ui;

public class ActivityMyLive extends ActivityBase {
}
