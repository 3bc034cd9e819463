/*
 * Result holding a list of MarkerInfo items.
 */
package com.calnotix.pinban.teacher.net.mode;

import java.util.List;

public class MineMarkersDetail extends BaseEntry {
    private static final long serialVersionUID = 1L;
    public List<MarkerInfo> list;
}
