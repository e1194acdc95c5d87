/*
 * Filters companies whose name contains the search key and builds a display name with each
 * occurrence wrapped in an HTML font color tag.
 */
package com.quarinex.kidim.ui.mvp;

import android.text.TextUtils;

import com.quarinex.component.mvp.MvpBasePresenter;
import com.quarinex.kidim.model.KWCompany;

import java.util.ArrayList;

public class KWCompanySelectPresenter extends MvpBasePresenter {

    public ArrayList<KWCompany> searchKWCompanyByKey(ArrayList<KWCompany> originCompanies, String companyKey) {
        // An empty or null key returns the input list itself, not a copy.
        if(TextUtils.isEmpty(companyKey)) {
            return originCompanies;
        }

        ArrayList<KWCompany> searchCompanies = new ArrayList<>();
        if(originCompanies != null && originCompanies.size() > 0){
            for(KWCompany company : originCompanies) {
                String companyName = company.getName();
                if(!TextUtils.isEmpty(companyName) && companyName.contains(companyKey)) {
                    // The match is case-sensitive, and every occurrence is wrapped. The passed-in
                    // company objects are changed in place, and companies that don't match keep
                    // their earlier display name.
                    String displayName = companyName.replace(companyKey, "<font color='#FF397E'>" + companyKey + "</font>");
                    company.setDisplayName(displayName);
                    searchCompanies.add(company);
                }
            }
        }
        return searchCompanies;
    }
}
