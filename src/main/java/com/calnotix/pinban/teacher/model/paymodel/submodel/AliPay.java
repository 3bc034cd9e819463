package com.calnotix.pinban.teacher.model.paymodel.submodel;

/**
 * 支付宝支付参数（AliPayModel.data）；代码中没有读取任何字段
 */
public class AliPay {
}
