/*
 * Result holding a list of MediaInfo photos.
 */
package com.calnotix.pinban.teacher.net.mode;

import java.util.List;

public class MinePhotos extends BaseEntry {
    private static final long serialVersionUID = 1L;
    public List<MediaInfo> list;
}
