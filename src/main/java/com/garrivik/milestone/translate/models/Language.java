package com.garrivik.milestone.translate.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The supported-languages answer: the list mapped from the "languages" JSON key.
 */
public class Language {
    @SerializedName("languages")
    private List<Languages> languages;

    public List<Languages> getlanguages() {
        return languages;
    }
}
