/*
 * Declares an empty public bean class that has no fields or methods.
 */
package net.dramevel.bean;

public class GKSoonerParasm {

}
