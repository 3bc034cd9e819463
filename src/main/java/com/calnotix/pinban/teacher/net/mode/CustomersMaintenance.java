/*
 * Paged list of CustomerDetail items with a total count.
 */
package com.calnotix.pinban.teacher.net.mode;

import java.util.List;

public class CustomersMaintenance extends BaseEntry {
	private static final long serialVersionUID = 1L;
	public int total;
	public List<CustomerDetail> list;
}
