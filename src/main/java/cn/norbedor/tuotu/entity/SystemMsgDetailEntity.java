package cn.norbedor.tuotu.entity;

/**
 * 系统消息详情；调用方不读取其中的字段。
 */
public class SystemMsgDetailEntity {
}
