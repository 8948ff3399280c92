/*
 * Turns a Parcelable into raw bytes through a pooled Android Parcel and back, and recycles that
 * Parcel in finally on every path.
 */
package com.calrorex.serial.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrorex.serial.Serializer;

import java.io.IOException;
import java.lang.reflect.Type;

public class ParcelSerializer implements Serializer {

    @Override
    public <P> P deserialize(byte[] bytes, Type type) throws IOException{
        Parcel parcel = Parcel.obtain();
        try {
            //获取序列化后的byte[]放到parcel中
            parcel.unmarshall(bytes, 0, bytes.length);
            //设置position=0,为了读取从0开始的数据
            parcel.setDataPosition(0);
            // The type must be a Class, and its class loader locates the Parcelable's creator; any
            // other Type, or null bytes, raises an exception that is rethrown as IOException.
            return parcel.readParcelable(((Class) type).getClassLoader());
        } catch (Exception e) {
            throw new IOException(e);
        } finally {
            parcel.recycle();
        }
    }

    @Override
    public byte[] serialize(Object object) throws IOException {
        // Rejects null and non-Parcelable input with an IOException before a Parcel is obtained.
        if (!(object instanceof Parcelable)) {
            throw new IOException("param is not Parcelable!");
        }
        Parcelable parcelable = (Parcelable) object;
        byte[] bytes = null;
        Parcel parcel = Parcel.obtain();
        try {
            //将参数化后的对象放入到parcel
            parcel.writeParcelable(parcelable, 0);
            //序列化此parcel并获取序列化后的byte[]
            bytes = parcel.marshall();
        } finally {
            parcel.recycle();
        }
        return bytes;
    }
}
