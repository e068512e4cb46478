// Stand-in for the com.eryiche.frame framework library (served nowhere): the HTTP reply callback.
package com.eryiche.frame.action;

public interface HttpResponseListener {

	/**
	 * state 0: data is the reply's JSONObject; state 11: network error, data is the message.
	 * connectionId is the method int given to sendRequest (1 GET, 2 POST).
	 */
	void response(int state, Object data, int urlId, int connectionId);
}
