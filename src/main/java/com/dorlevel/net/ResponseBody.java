/*
 * Result handed to the reply message: the server envelope, plus either a single parsed object in
 * data or a parsed list in items.
 */
package com.dorlevel.net;

import java.util.List;

public class ResponseBody {
	
	public ResponseBody(){
		
	}
	
	public Base base;
	
	public Object data;
	
	public List items;

	@Override
	public String toString() {
		return "ResponseBody [base=" + base + ", obj=" + data + ", list=" + items + "]";
	}
	
}
