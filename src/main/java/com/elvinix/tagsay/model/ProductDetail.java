package com.elvinix.tagsay.model;

import org.xutils.db.annotation.Table;

/**
 * 本地保存的产品: 与本地保存的企业同样的列，存在自己的表中
 */
@Table(name = "product_detail")
public class ProductDetail extends EnterpriseDetail {
}
