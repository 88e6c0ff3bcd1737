package cn.norbedor.tuotu.response;

/**
 * 加小费的返回体，只看 code。
 */
public class IncreaseFeeResponse extends Response {
}
