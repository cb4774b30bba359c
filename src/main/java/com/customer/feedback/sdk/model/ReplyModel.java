/*
 * Carries one server reply, meaning a message, a status string, a success flag and a payload of
 * type T, and toString joins all four into a single line.
 */
package com.customer.feedback.sdk.model;

import androidx.annotation.NonNull;

public class ReplyModel<T> {
    public String msg;
    public String status;
    public boolean success;
    public T data;



    @NonNull
    @Override
    public String toString() {
        // Null fields print as the text null, because StringBuilder.append writes a null reference
        // that way.
        return new StringBuilder("msg: ")
                .append(msg)
                .append(", status:")
                .append(status)
                .append(", success: ")
                .append(success)
                .append(", data: ")
                .append(data).toString();
    }

    public static class Data{
        public String id;
        public int count;
    }

    public ReplyModel(){

    }
    public ReplyModel(T data){
        this.data=data;

    }
}
