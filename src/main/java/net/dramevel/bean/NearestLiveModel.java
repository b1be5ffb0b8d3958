package net.dramevel.bean;

import java.io.Serializable;

/**
 * The nearest live lesson of a course (no fields are read).
 */
public class NearestLiveModel implements Serializable {
}
