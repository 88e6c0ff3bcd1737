package cn.norbedor.tuotu.entity;

/**
 * 微信支付信息；调用方不读取其中的字段。
 */
public class WchatpayEntity {
}
