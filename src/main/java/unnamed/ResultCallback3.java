/*
 * Callback that receives a transport context, request parameters and response data together.
 */
package unnamed;

public interface ResultCallback3 {
    void deliver(TransportContext transportContext, RequestParams requestParams, ResponseData responseData);
}
