package net.dramevel.bean;

import java.io.Serializable;

/**
 * A replay item of a live course (no fields are read).
 */
public class LiveItem implements Serializable {
}
