/*
 * Reports a picked certificate type or grade as a name and code.
 */
package com.lorlera.customapplication.modle.info.listener;

public interface CertSelListener {

    void onSelCertType(String typeName, String typeCode);

    void onSelCertGrade(String typeName, String typeCode);

}
