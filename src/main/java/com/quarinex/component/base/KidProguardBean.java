package com.quarinex.component.base;

/**
 * Marks beans filled from JSON by field name, whose names must stay as they are.
 */
public interface KidProguardBean {
}
