package io.realm;

/**
 * The accessors of the scan's city table (DBCityInfo) that Realm's annotation processor generates
 * for each model class; the model implements them on its plain fields, a Realm proxy on the
 * database.
 */
public interface DBCityInfoRealmProxyInterface {
    String realmGet$id();

    void realmSet$id(String id);

    String realmGet$name();

    void realmSet$name(String name);

    String realmGet$pinyin();

    void realmSet$pinyin(String pinyin);
}
