package cn.norbedor.tuotu.response;

/**
 * 取消、确认、删除订单等操作的返回体，只看 code 和 msg。
 */
public class QuitOrderResponse extends Response {
}
