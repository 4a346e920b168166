/*
 * Result holder for one withdrawal record: receive date and time, a status, a sort id and a total
 * amount, all kept as Strings. Field names use underscores and the accessors keep them
 * (getReceive_date and so on), so renaming a field changes its public getter and setter names too.
 */
package com.lordevan.zshysdk.bean.result;

public class ResultUserWithDrawBody {


    private String receive_date;

    private String receive_time;

    private String red_status;

    private String sortId;

    /**
     * The amount is text, so any arithmetic on it needs the caller to parse it first.
     */
    private String total_amount;

    public String getReceive_date() {
        return receive_date;
    }

    public String getReceive_time() {
        return receive_time;
    }

    public String getRed_status() {
        return red_status;
    }

    public String getSortId() {
        return sortId;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public void setReceive_date(String receive_date) {
        this.receive_date = receive_date;
    }

    public void setReceive_time(String receive_time) {
        this.receive_time = receive_time;
    }

    public void setRed_status(String red_status) {
        this.red_status = red_status;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public void setTotal_amount(String total_amount) {
        this.total_amount = total_amount;
    }
}
