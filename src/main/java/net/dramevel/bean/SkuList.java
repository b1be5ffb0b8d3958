package net.dramevel.bean;

import java.io.Serializable;

/**
 * One sale option (SKU) of a course in the old API's course information.
 */
public class SkuList implements Serializable {
}
