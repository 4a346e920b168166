package com.lordevan.zshysdk.bean.result;

/**
 * Envelope of every reply: {"head":{"responseCode":...,"responseMsg":...},"body":...}. The body's
 * type differs per endpoint and is null when the reply has none, so callers read it only after
 * checking the response code.
 */
public class ResultContent<T> {

    private ResultHeader head;
    /**
     * The generic type is erased at runtime, so parsing must supply the concrete body type.
     */
    private T body;

    public T getBody() {
        return body;
    }

    public ResultHeader getHead() {
        return head;
    }
}
