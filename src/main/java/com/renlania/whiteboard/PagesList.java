/*
 * Ordered list of a document's pages; a plain ArrayList with no added behaviour.
 */
package com.renlania.whiteboard;

import java.util.ArrayList;

/**
 * 文档的页列表
 */
public class PagesList extends ArrayList<PageVo> {
	private static final long serialVersionUID = 1L;
}
