package com.quarinex.template;

/** A registry of CMS models: module type (as text) to the model class its JSON is parsed into. */
public interface ICmsModelRoot {
    void loadInto();

    Class<?> getParseModel(String moduleType);
}
