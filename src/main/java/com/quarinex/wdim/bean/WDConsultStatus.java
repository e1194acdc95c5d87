/*
 * Public-field holder for a consultation's state, returned by the status query in
 * KWDMQuestionAnswerPresenter and handed to the view's setConsultStatus, or null there on failure.
 */
package com.quarinex.wdim.bean;

import com.quarinex.component.proguard.IProguardKeeper;

public class WDConsultStatus implements IProguardKeeper {
    public String expert_id;
    public String order_id;
    public String id;
    public int consult_status;
    public int expert_status;
    public String business_key;
    public int converse_left_time;
    public int max_count;
    public int additional_count;
    public int left_additional_count;
    public String additional_consult_hour;
    public int waited_num;
}
