/*
 * Holds two URL strings, logoutUrl and loginUrl, both empty by default, and prints them for
 * debugging through toString.
 */
package com.garrivik.milestone.models.response;

import org.jetbrains.annotations.NotNull;

public class AppConfig {
    String logoutUrl = "";
    String loginUrl = "";

    @NotNull
    @Override
    public String toString() {
        return "AppConfig{" +
                ", logoutUrl='" + logoutUrl + '\'' +
                ", loginUrl='" + loginUrl + '\'' +
                '}';
    }
}
