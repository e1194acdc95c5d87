/*
 * Empty base type with no members; ApkFileModel extends it.
 */
package com.lorlera.customapplication.modle.upgrade.model;

public class KidModel {
}
