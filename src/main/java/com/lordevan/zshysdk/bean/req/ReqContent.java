package com.lordevan.zshysdk.bean.req;

/**
 * Envelope of every request: the common header and the call's own body. Gson writes it as
 * {"head":{...},"body":{...}}, the body serialized by its runtime class.
 */
public class ReqContent<T> {

    /**
     * Both setters should run before serialization; a null field is left out by a default Gson.
     */
    private ReqHeader head;
    private T body;

    public void setBody(T body) {
        this.body = body;
    }

    public void setHead(ReqHeader head) {
        this.head = head;
    }
}
