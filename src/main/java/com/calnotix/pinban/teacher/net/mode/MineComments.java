/*
 * Paged list of CommentDetail reviews with a total count.
 */
package com.calnotix.pinban.teacher.net.mode;

import java.util.List;

/**
 * @Description: 我的点评
 */
public class MineComments extends BaseEntry {
	private static final long serialVersionUID = 1L;
	public int total;
	public List<CommentDetail> list;
}
