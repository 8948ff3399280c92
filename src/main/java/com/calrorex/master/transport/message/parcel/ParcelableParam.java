/*
 * Wraps a Parcelable as a request param tagged with the parcelable content type, and keeps both
 * the object and its marshalled bytes. create marshals the object with a shared ParcelSerializer
 * and turns an IOException into an IllegalArgumentException. from accepts two kinds of param: a
 * ParcelableParam built in this process, which it returns as is after a type check, or a
 * BytesParcelMessage, whose bytes it unmarshals into a new ParcelableParam. A null object passes
 * the type check on both paths.
 */
package com.calrorex.master.transport.message.parcel;

import android.os.Parcelable;

import com.calrorex.serial.ContentTypes;
import com.calrorex.serial.parcel.ParcelSerializer;
import com.calrorex.transport.message.Param;

import java.io.IOException;

/**
 * 携带一个 Parcelable 的参数：{@link #create} 把对象编组为字节，{@link #from} 从收到的参数读回对象。
 */
public class ParcelableParam<T extends Parcelable> extends ParcelParam {

    private static final ParcelSerializer SERIALIZER = new ParcelSerializer();

    /**
     * May be null when the received bytes held no object, because from lets a null value through.
     */
    private final T parcelable;

    private ParcelableParam(T parcelable, byte[] bytes) {
        super(ContentTypes.CONTENT_TYPE_PARCELABLE, bytes);
        this.parcelable = parcelable;
    }

    public T getParcelable() {
        return parcelable;
    }

    public static <T extends Parcelable> ParcelableParam<T> create(T parcelable) {
        try {
            return new ParcelableParam<>(parcelable, SERIALIZER.serialize(parcelable));
        } catch (IOException e) {
            throw new IllegalArgumentException("Argument parcelable can NOT be marshalled.", e);
        }
    }

    /**
     * 读回参数中的对象。参数是本进程创建的 ParcelableParam 时直接取出对象，是收到的字节参数时解组。
     */
    public static <T extends Parcelable> ParcelableParam<T> from(Param param, Class<T> clazz)
            throws InvalidParcelableParamException {
        // A local param skips unmarshalling, so the caller gets back the very instance and object
        // that create built.
        if (param instanceof ParcelableParam) {
            Parcelable value = ((ParcelableParam<?>) param).getParcelable();
            if (value != null && !clazz.isInstance(value)) {
                throw new InvalidParcelableParamException("Param holds " + value.getClass().getName()
                        + ", NOT " + clazz.getName());
            }
            // The cast is unchecked, so only the isInstance test above keeps the type right; a
            // null value is returned under any requested class.
            return (ParcelableParam<T>) param;
        }

        if (!(param instanceof BytesParcelMessage)) {
            throw new InvalidParcelableParamException("Param is NOT parcelable. param=" + param);
        }

        byte[] bytes = ((BytesParcelMessage) param).getBytes();
        T value;
        try {
            value = SERIALIZER.deserialize(bytes, clazz);
        } catch (IOException e) {
            throw new InvalidParcelableParamException("Unmarshall param failed. param=" + param, e);
        }

        // The class of what the serializer returned is checked again before wrapping it, and the
        // received bytes are stored rather than marshalled a second time.
        if (value != null && !clazz.isInstance(value)) {
            throw new InvalidParcelableParamException("Param holds " + value.getClass().getName()
                    + ", NOT " + clazz.getName());
        }
        return new ParcelableParam<>(value, bytes);
    }

    public static class InvalidParcelableParamException extends Exception {

        public InvalidParcelableParamException(String message) {
            super(message);
        }

        public InvalidParcelableParamException(String message, Throwable cause) {
            super(message, cause);
        }
    }
}
