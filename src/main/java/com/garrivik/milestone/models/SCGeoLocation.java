/*
 * Jackson-mapped location holding a type string and a list of coordinate string arrays. Unknown
 * JSON properties are skipped, and both fields stay null until set.
 */
package com.garrivik.milestone.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SCGeoLocation {
    String type;
    List<String[]> coordinates;

    public List<String[]> getCoordinates() {
        return coordinates;
    }

    public String getType() {
        return type;
    }

    public void setCoordinates(List<String[]> coordinates) {
        this.coordinates = coordinates;
    }

    public void setType(String type) {
        this.type = type;
    }
}
