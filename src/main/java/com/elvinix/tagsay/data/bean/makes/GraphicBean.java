/*
 * ObjectBean wrapper typed to GraphicEntity, with no members of its own.
 */
package com.elvinix.tagsay.data.bean.makes;

import com.elvinix.tagsay.data.bean.ObjectBean;

public class GraphicBean extends ObjectBean<GraphicEntity> {}
