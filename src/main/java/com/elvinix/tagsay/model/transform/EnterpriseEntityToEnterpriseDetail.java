package com.elvinix.tagsay.model.transform;

import com.elvinix.tagsay.bean.SearchListBean;
import com.elvinix.tagsay.model.EnterpriseDetail;

/**
 * Maps search-result enterprise entries to stored EnterpriseDetail records and back, by conversion
 * name.
 */
public class EnterpriseEntityToEnterpriseDetail extends ISimplifyTransformList<SearchListBean.EnterpriseEntity, EnterpriseDetail> {

    @Override
    public String getInputFun() {
        return "enterpriseEntityToEnterpriseDetail";
    }

    @Override
    public String getOutputFun() {
        return "enterpriseDetailToEnterpriseEntity";
    }
}
