/*
 * Orders strings by String.compareTo, that is by UTF-16 code units; a null string throws.
 */
package com.calnotix.pinban.teacher.utils;

import java.util.Comparator;

// 按key排序
public class MapKeyComparator implements Comparator<String> {

    @Override
    public int compare(String str1, String str2) {
        return str1.compareTo(str2);
    }
}
