/*
 * Shape list whose iterators read a snapshot, so removing while looping cannot throw
 * ConcurrentModificationException.
 */
package com.renlania.whiteboard;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 文档的图形列表(边遍历边删除)
 */
public class PageShapeList extends CopyOnWriteArrayList<PageShape> {
	private static final long serialVersionUID = 1L;
}
