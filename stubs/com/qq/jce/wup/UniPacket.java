/*
 * Carries a servant name, function name, request id and an insertion-ordered map of named values,
 * and turns them into bytes and back with its own tagged codec. encode writes the header fields,
 * then each key followed by a type tag and that value, recursing through lists, maps and any other
 * object, which it writes as a struct: its class name and its public non-static, non-transient
 * fields, sorted by name. decode checks the magic number, replaces every header field and value,
 * and rebuilds structs through their no-argument constructors, so those classes must be loadable
 * by this class's loader. Lists always come back as ArrayList and maps as HashMap.
 */
package com.qq.jce.wup;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stands in for Tencent's JCE/WUP packet (com.qq.jce.wup.UniPacket): a servant name, a function
 * name and named values. The byte form is this project's own (the JCE wire format is not served by
 * any registry): magic "UNIP", servant, function, request id, then each key with a tagged value.
 * Structs (the SmartService classes) travel as their class name and their public fields by name,
 * so the SDK side and the stand-in cloud (com.alderen.stubhost.TvsCloudStub) share one codec.
 */
public class UniPacket {
    private static final int MAGIC = 0x554e4950; // "UNIP"

    private static final byte T_NULL = 0, T_INT = 1, T_LONG = 2, T_STRING = 3, T_BOOL = 4, T_BYTES = 5,
            T_LIST = 6, T_MAP = 7, T_STRUCT = 8, T_SHORT = 9, T_BYTE = 10, T_DOUBLE = 11, T_FLOAT = 12;

    private String servantName = "";
    private String funcName = "";
    private int requestId;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public String getServantName() {
        return servantName;
    }

    public void setServantName(String servantName) {
        this.servantName = servantName;
    }

    public String getFuncName() {
        return funcName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public int getRequestId() {
        return requestId;
    }

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public <T> void put(String name, T value) {
        if (name == null) {
            throw new IllegalArgumentException("put key can not is null");
        }
        values.put(name, value);
    }

    public Object get(String name) {
        return values.get(name);
    }

    /** The value under name if it is of the template's type (or the template is null), else null. */
    @SuppressWarnings("unchecked")
    public <T> T getByClass(String name, T template) {
        Object value = values.get(name);
        if (value == null || template == null || template.getClass().isInstance(value)) {
            return (T) value;
        }
        return null;
    }

    public byte[] encode() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(MAGIC);
            out.writeUTF(servantName == null ? "" : servantName);
            out.writeUTF(funcName == null ? "" : funcName);
            out.writeInt(requestId);
            out.writeInt(values.size());
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                out.writeUTF(entry.getKey());
                write(out, entry.getValue());
            }
            out.flush();
            return bytes.toByteArray();
        } catch (IOException | IllegalAccessException e) {
            throw new IllegalStateException("encode failed: " + e, e);
        }
    }

    public void decode(byte[] buffer) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(buffer));
            if (in.readInt() != MAGIC) {
                throw new IllegalArgumentException("not a UniPacket");
            }
            servantName = in.readUTF();
            funcName = in.readUTF();
            requestId = in.readInt();
            values.clear();
            for (int n = in.readInt(); n > 0; n--) {
                String key = in.readUTF();
                values.put(key, read(in));
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalArgumentException("decode failed: " + e, e);
        }
    }

    private static List<Field> fields(Class<?> type) {
        Map<String, Field> byName = new TreeMap<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isPublic(m) && !Modifier.isStatic(m) && !Modifier.isTransient(m)) {
                    byName.putIfAbsent(f.getName(), f);
                }
            }
        }
        return new ArrayList<>(byName.values());
    }

    private static void write(DataOutputStream out, Object v) throws IOException, IllegalAccessException {
        if (v == null) {
            out.writeByte(T_NULL);
        } else if (v instanceof Integer) {
            out.writeByte(T_INT);
            out.writeInt((Integer) v);
        } else if (v instanceof Long) {
            out.writeByte(T_LONG);
            out.writeLong((Long) v);
        } else if (v instanceof Short) {
            out.writeByte(T_SHORT);
            out.writeShort((Short) v);
        } else if (v instanceof Byte) {
            out.writeByte(T_BYTE);
            out.writeByte((Byte) v);
        } else if (v instanceof Double) {
            out.writeByte(T_DOUBLE);
            out.writeDouble((Double) v);
        } else if (v instanceof Float) {
            out.writeByte(T_FLOAT);
            out.writeFloat((Float) v);
        } else if (v instanceof Boolean) {
            out.writeByte(T_BOOL);
            out.writeBoolean((Boolean) v);
        } else if (v instanceof String) {
            out.writeByte(T_STRING);
            byte[] b = ((String) v).getBytes("UTF-8");
            out.writeInt(b.length);
            out.write(b);
        } else if (v instanceof byte[]) {
            out.writeByte(T_BYTES);
            out.writeInt(((byte[]) v).length);
            out.write((byte[]) v);
        } else if (v instanceof List) {
            out.writeByte(T_LIST);
            out.writeInt(((List<?>) v).size());
            for (Object item : (List<?>) v) {
                write(out, item);
            }
        } else if (v instanceof Map) {
            out.writeByte(T_MAP);
            out.writeInt(((Map<?, ?>) v).size());
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                write(out, e.getKey());
                write(out, e.getValue());
            }
        } else {
            out.writeByte(T_STRUCT);
            out.writeUTF(v.getClass().getName());
            List<Field> fields = fields(v.getClass());
            out.writeInt(fields.size());
            for (Field f : fields) {
                out.writeUTF(f.getName());
                write(out, f.get(v));
            }
        }
    }

    private static Object read(DataInputStream in) throws IOException, ReflectiveOperationException {
        byte tag = in.readByte();
        switch (tag) {
            case T_NULL:
                return null;
            case T_INT:
                return in.readInt();
            case T_LONG:
                return in.readLong();
            case T_SHORT:
                return in.readShort();
            case T_BYTE:
                return in.readByte();
            case T_DOUBLE:
                return in.readDouble();
            case T_FLOAT:
                return in.readFloat();
            case T_BOOL:
                return in.readBoolean();
            case T_STRING: {
                byte[] b = new byte[in.readInt()];
                in.readFully(b);
                return new String(b, "UTF-8");
            }
            case T_BYTES: {
                byte[] b = new byte[in.readInt()];
                in.readFully(b);
                return b;
            }
            case T_LIST: {
                int n = in.readInt();
                ArrayList<Object> list = new ArrayList<>(n);
                for (int i = 0; i < n; i++) {
                    list.add(read(in));
                }
                return list;
            }
            case T_MAP: {
                int n = in.readInt();
                Map<Object, Object> map = new HashMap<>();
                for (int i = 0; i < n; i++) {
                    Object k = read(in);
                    map.put(k, read(in));
                }
                return map;
            }
            case T_STRUCT: {
                Class<?> type = Class.forName(in.readUTF(), true, UniPacket.class.getClassLoader());
                java.lang.reflect.Constructor<?> ctor = type.getDeclaredConstructor();
                ctor.setAccessible(true);
                Object struct = ctor.newInstance();
                Map<String, Field> byName = new HashMap<>();
                for (Field f : fields(type)) {
                    byName.put(f.getName(), f);
                }
                for (int n = in.readInt(); n > 0; n--) {
                    String name = in.readUTF();
                    Object value = read(in);
                    Field f = byName.get(name);
                    if (f != null && value != null) { // null travels as the field's default
                        f.set(struct, value);
                    }
                }
                return struct;
            }
            default:
                throw new IOException("bad tag " + tag);
        }
    }
}
