package net.dramevel.bean;

import java.io.Serializable;

/**
 * A sale option of a course (no fields are read).
 */
public class SkuList implements Serializable {
}
