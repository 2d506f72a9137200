/*
 * Mutable holder of the fields sent to create a channel: name, description, image, domains and
 * locations. Jackson skips unknown JSON properties when reading it, and toString prints every
 * field for logging.
 */
package com.garrivik.milestone.models.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.garrivik.milestone.models.SCGeoLocation;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ChannelCreateRequest {

    String name;
    String description;
    String image;
    /**
     * The setters store the caller's lists themselves, not copies, so later changes to those lists
     * show up in this request.
     */
    List<String> domains;
    List<SCGeoLocation> locations;

    public String getDescription() {
        return description;
    }

    public List<String> getDomains() {
        return domains;
    }

    public String getImage() {
        return image;
    }

    public List<SCGeoLocation> getLocations() {
        return locations;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDomains(List<String> domains) {
        this.domains = domains;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLocations(List<SCGeoLocation> locations) {
        this.locations = locations;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    @NotNull
    public String toString() {
        // Null fields print as the text null, strings are wrapped in single quotes, and lists
        // print through their own toString.
        return "ChannelCreateRequest{" +
                "name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", image='" + image + '\'' +
                ", domains=" + domains +
                ", locations=" + locations +
                '}';
    }
}
