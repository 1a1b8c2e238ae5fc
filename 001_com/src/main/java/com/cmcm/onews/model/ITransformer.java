package com.cmcm.onews.model;

/**
 * A model that fills itself from the server's JSON text.
 */
public interface ITransformer {
    void fromJson(String json);
}
