package net.dramevel.bean;

/**
 * Row type of the teacher list adapter.
 */
public class TestData {
}
