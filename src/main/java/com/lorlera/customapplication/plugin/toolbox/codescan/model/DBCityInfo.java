/*
 * Stores one city record (id, name, pinyin) as a Realm model. Each public getter and setter goes
 * through a realmGet$ or realmSet$ accessor. On this class those accessors read and write the
 * plain fields. A proxy subclass can override them to reach the stored object instead.
 */
package com.lorlera.customapplication.plugin.toolbox.codescan.model;

import io.realm.DBCityInfoRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

/**
 * 城市信息对象
 *
 */
public class DBCityInfo extends RealmObject implements DBCityInfoRealmProxyInterface {
    private String id;
    private String name;
    private String pinyin;

    /**
     * If the instance is a RealmObjectProxy, its object context is injected here, before any
     * accessor can run.
     */
    public DBCityInfo() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Routes through realmGet$id rather than reading the field, so a proxy override of the
     * accessor takes effect; the other getters and setters follow the same pattern.
     */
    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public String getPinyin() {
        return realmGet$pinyin();
    }

    public void setPinyin(String pinyin) {
        realmSet$pinyin(pinyin);
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$pinyin() {
        return pinyin;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$pinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
