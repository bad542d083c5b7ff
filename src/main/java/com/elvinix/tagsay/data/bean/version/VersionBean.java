/*
 * Response wrapper whose ObjectBean payload is an UpdateEntity.
 */
package com.elvinix.tagsay.data.bean.version;

import com.elvinix.tagsay.data.bean.ObjectBean;

public class VersionBean extends ObjectBean<UpdateEntity>{
}
