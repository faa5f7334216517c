/*
 * Base class for response bodies. Request metadata sits in responseMetadata, and a failure is
 * reported through its nested error, which holds a code and a message.
 */
package com.torbedor.iReader.drama.data.remote.model.base;

/**
 * 网络请求 Response 基类。
 */
public class BaseResponse {

    public ResponseMetaData responseMetadata;


    public static class ResponseMetaData {
        public String action;
        public String region;
        public String requestId;
        public String service;
        public String version;
        public ResponseError error;


        public static class ResponseError {
            public String code;
            public String message;

            /**
             * Formats code and message for logging; a null field prints as the text null.
             */
            @Override
            public String toString() {
                return "ResponseError{" +
                        "code='" + code + '\'' +
                        ", message='" + message + '\'' +
                        '}';
            }
        }
    }

}
