/*
 * Pairs EnterpriseEntity with EnterpriseDetail, giving the base class the function names for
 * turning entity lists into detail lists and back.
 */
package com.elvinix.tagsay.model.transform;

import com.elvinix.tagsay.data.model.EnterpriseEntity;
import com.elvinix.tagsay.model.EnterpriseDetail;

public class EnterpriseEntityToEnterpriseDetail extends ISimplifyTransformList<EnterpriseEntity, EnterpriseDetail> {

    @Override
    public String getInputFun() {
        return "enterpriseEntityToEnterpriseDetail";
    }

    @Override
    public String getOutputFun() {
        return "enterpriseDetailToEnterpriseEntity";
    }
}
