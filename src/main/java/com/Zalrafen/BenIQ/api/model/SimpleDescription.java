package com.Zalrafen.BenIQ.api.model;

// date, title, description, id
public interface SimpleDescription {
    /**
     * Implementations may return null for values they do not carry.
     */
    String getDate();
    String getTitle();
    String getDescription();
    String getId();
}
