/*
 * Extends Response with one WchatpayEntity payload in data; the field is declared after its
 * accessors, which Java allows.
 */
package cn.norbedor.tuotu.response;

import cn.norbedor.tuotu.entity.WchatpayEntity;

public class WchatpayResponse extends Response{
    public void setData(WchatpayEntity data){
    	this.data = data;
    }
    public WchatpayEntity getData(){
    	return data;
    }
	private WchatpayEntity data;
}
