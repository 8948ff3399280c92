/*
 * Reply to one request, recording the request's id and connection id, a result type, failure
 * details and a param, and serializing them for the transport. The success-style constructor takes
 * any result type with code 0, a null message and subCode 0. The failure constructor fixes the
 * type to "failure". Both go through one private constructor that takes the ids from the request.
 */
package com.calrorex.master.transport.message.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrorex.transport.message.Response;

/**
 * 对一个请求的响应。结果类型为 "success"、"stickily" 或 "failure"；失败时带错误码与消息。
 */
public class ParcelResponse implements Parcelable, Response {

    public static final Creator<ParcelResponse> CREATOR = new ParcelResponseCreator();

    private String requestId;
    private String connectionId;
    private String resultType;
    private int code;
    private String message;
    private int subCode;
    private ParcelParam param;

    ParcelResponse(Parcel in) {
        requestId = in.readString();
        connectionId = in.readString();
        resultType = in.readString();
        code = in.readInt();
        message = in.readString();
        subCode = in.readInt();
        // The param crosses as a ParcelParamWrap, produced by writeToParcel through toParamWrap,
        // and is unwrapped here. The read order mirrors writeToParcel.
        ParcelParamWrap paramWrap = in.readParcelable(ParcelParamWrap.class.getClassLoader());
        param = paramWrap.unwrap();
    }

    public ParcelResponse(AbstractParcelRequest request, String resultType, ParcelParam param) {
        this(request, resultType, 0, null, 0, param);
    }

    public ParcelResponse(AbstractParcelRequest request, int code, String message, int subCode,
                          ParcelParam param) {
        // Example: new ParcelResponse(request, 3, "busy", 7, null) gives resultType "failure",
        // code 3, message "busy", subCode 7 and an EmptyParam.
        this(request, "failure", code, message, subCode, param);
    }

    private ParcelResponse(AbstractParcelRequest request, String resultType, int code,
                           String message, int subCode, ParcelParam param) {
        // request must be non-null, since its id and connection id are read here.
        this.requestId = request.getId();
        this.connectionId = request.getConnectionId();
        this.resultType = resultType;
        this.code = code;
        this.message = message;
        this.subCode = subCode;
        // A null param becomes EmptyParam, as in requests and events.
        this.param = param == null ? new EmptyParam() : param;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public String getResultType() {
        return resultType;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getSubCode() {
        return subCode;
    }

    @Override
    public ParcelParam getParam() {
        return param;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(requestId);
        dest.writeString(connectionId);
        dest.writeString(resultType);
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeInt(subCode);
        // Relies on param being non-null, which the public constructors ensure by substituting
        // EmptyParam.
        dest.writeParcelable(param.toParamWrap(), flags);
    }

    @Override
    public String toString() {
        return "Response{" +
                "requestId='" + requestId + '\'' +
                ", resultType='" + resultType + '\'' +
                ", code=" + code +
                ", message='" + message + '\'' +
                ", subCode=" + subCode +
                ", param=" + param +
                '}';
    }
}
