/*
 * An area with an id and a name, plus a nested list of District entries, each holding an id and a
 * street.
 */
package com.calnotix.pinban.teacher.model.submodel;

import java.util.List;

public class AreaModel {
    public String id, name;
    public List<District> district;

    public static class District {
        public String id;
        public String street;
    }
}
