/*
 * Wraps a list of SCError values; Jackson skips unknown JSON properties, and the list is stored
 * and returned as the same reference, null until set.
 */
package com.garrivik.milestone.models.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.garrivik.milestone.models.SCError;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorResponse {

    List<SCError> error;

    public List<SCError> getErrors() {
        return error;
    }

    public void setErrors(List<SCError> errors) {
        this.error = errors;
    }
}
