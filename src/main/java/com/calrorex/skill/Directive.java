/*
 * Describes a message sent to a skill: an action or a corpus, a parameter, and the source it came
 * from, carried across processes as a Parcelable. Outside code builds one through Builder, which
 * checks the source and keeps the parameter either as a live object or as serialized bytes with a
 * content type. getParamObj returns the live object if there is one, and otherwise deserializes
 * the bytes through the marshaller chosen by the content type. Only the bytes are parceled, so a
 * Directive read from a Parcel has no live object.
 */
package com.calrorex.skill;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrorex.json.JsonObjectString;
import com.calrorex.master.MasterGate;

import java.io.IOException;

public class Directive implements Parcelable {

    /**
     * 该 Directive 的来源是进程内的消息。
     */
    public static final String SOURCE_IN_PROCESS = "in_process";

    /**
     * 该 Directive 的来源是进程间的消息。
     */
    public static final String SOURCE_INTER_PROCESS = "inter_process";

    /**
     * 该 Directive 的来源是进程间的消息，来自语音服务。
     */
    public static final String SOURCE_INTER_PROCESS_SPEECH = "inter_process.speech";

    /**
     * 该 Directive 的来源是进程间的消息，来自本地定时任务。
     */
    public static final String SOURCE_INTER_PROCESS_TIMER = "inter_process.timer";

    /**
     * 该 Directive 的来源是进程间的消息，来自远程设备。
     */
    public static final String SOURCE_INTER_PROCESS_REMOTE_DEVICE = "inter_process.remote_device";

    /**
     * Android uses this to rebuild instances through the protected Parcel constructor.
     */
    public static final Creator<Directive> CREATOR = new DirectiveCreator();

    private String action;
    private String corpus;

    private byte[] paramBytes;
    private String contentType;

    /**
     * Live parameter for delivery inside the process. writeToParcel never writes it, so it is null
     * after unparceling, and a Builder copy of such a Directive falls back to paramBytes.
     */
    private transient Object paramObj;

    private String source;
    private JsonObjectString sourceExtra;

    /**
     * Reads the fields in exactly the order writeToParcel writes them: action, corpus, bytes,
     * contentType, source, sourceExtra. Changing either order misreads every field after the
     * change.
     */
    protected Directive(Parcel in) {
        action = in.readString();
        corpus = in.readString();
        paramBytes = in.createByteArray();
        contentType = in.readString();
        source = in.readString();
        sourceExtra = in.readParcelable(JsonObjectString.class.getClassLoader());
    }

    private Directive(String action) {
        this.action = action;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAction() {
        return action;
    }

    public String getContentType() {
        return contentType;
    }

    public String getCorpus() {
        return corpus;
    }

    public byte[] getParamBytes() {
        return paramBytes;
    }

    Object getParamObj() {
        return paramObj;
    }

    /**
     * 获取 Directive 携带的参数。
     *
     * @param clazz 参数类型
     * @param <T>   参数泛型
     * @return 如果没有参数，返回 null
     */
    public <T> T getParamObj(Class<?> clazz) {
        // The live object wins over the bytes, and clazz is not checked against it, so a wrong
        // type shows up as a ClassCastException at the caller's assignment.
        if (paramObj != null) {
            return (T) paramObj;
        }

        if (paramBytes != null) {
            // The marshaller is looked up by contentType, so the bytes must have been set with the
            // content type that was used to serialize them.
            try {
                return (T) MasterGate.getInstance().getMarshallerFactory(contentType).getSerializer().deserialize(paramBytes, clazz);
            } catch (IOException e) {
                // A failed deserialization is printed and falls through to return null, the same
                // result as having no parameter.
                e.printStackTrace();
            }
        }

        return null;
    }

    public String getSource() {
        return source;
    }

    public JsonObjectString getSourceExtra() {
        return sourceExtra;
    }

    /**
     * Exact match only, so "inter_process.speech" and every other inter-process source returns
     * false.
     */
    boolean inProcess() {
        return SOURCE_IN_PROCESS.equals(source);
    }

    /**
     * The field order here must match the Parcel constructor; paramObj is left out.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeString(corpus);
        dest.writeByteArray(paramBytes);
        dest.writeString(contentType);
        dest.writeString(source);
        dest.writeParcelable(sourceExtra, flags);
    }

    /**
     * 语义构造类
     */
    public static final class Builder {

        private String action;
        private String corpus;

        private byte[] paramBytes;
        private Object paramObj;
        /**
         * This default stays when no parameter or content type is set.
         */
        private String contentType = "content-type/null";

        private String source;
        private JsonObjectString sourceExtra;

        /**
         * 创建一个 Builder，根据消息来源 + 动作名的方式，如 Directive.Builder.fromAction("inter_process", "action")
         *
         * @param source 消息来源：Directive.SOURCE_INTER_PROCESS
         * @param action 行为
         * @return Builder
         */
        public static Builder fromAction(final String source, final String action) {
            // For example, fromAction("inter_process.timer", "play") passes the check and gives a
            // Builder with action "play"; its corpus later becomes "".
            checkSource(source);
            return new Builder().setAction(action)
                    .setSource(source);
        }

        /**
         * 创建一个 Builder，根据消息来源 + 语料名的方式，如 Directive.Builder.fromCorpus("inter_process", "corpus")
         *
         * @param source 消息来源：Directive.SOURCE_INTER_PROCESS
         * @param corpus 语料
         * @return Builder
         */
        public static Builder fromCorpus(final String source, final String corpus) {
            checkSource(source);
            return new Builder().setCorpus(corpus)
                    .setSource(source);
        }

        /**
         * 在原有的 Directive 对象上构建一个 Builder，默认会复制所有属性到新对象
         *
         * @param dir 原有的 Directive
         * @return Builder
         */
        public static Builder from(final Directive dir) {
            return new Builder(dir);
        }

        /**
         * Accepts exactly "in_process" or anything that starts with "inter_process", so
         * "inter_process.remote_device" passes and "remote" throws IllegalArgumentException. A
         * null source fails with a NullPointerException from startsWith.
         */
        private static void checkSource(final String source) {
            if (!Directive.SOURCE_IN_PROCESS.equals(source)
                    && !source.startsWith(Directive.SOURCE_INTER_PROCESS)) {
                throw new IllegalArgumentException("Directive source error, " +
                        "see Directive source constants !!!");
            }
        }

        private Builder() {
        }

        private Builder(Directive dir) {
            setAction(dir.getAction())
                    .setCorpus(dir.getCorpus())
                    .setSource(dir.getSource())
                    .setSourceExtra(dir.getSourceExtra());

            // Copies whichever parameter form the source Directive holds, keeping its content
            // type. If both are null, setParam(null, type) runs and the builder has no parameter.
            if (dir.getParamBytes() == null)
                setParam(dir.paramObj, dir.getContentType());
            else setParamBytes(dir.getParamBytes(), dir.getContentType());
        }

        private Builder setAction(String action) {
            this.action = action;
            return this;
        }

        private Builder setCorpus(String corpus) {
            this.corpus = corpus;
            return this;
        }

        private Builder setSource(String source) {
            this.source = source;
            return this;
        }

        /**
         * 根据 Builder 的选项值构造一个 Directive 对象
         *
         * @return Directive
         */
        public Directive build() {
            Directive dir = new Directive(action);
            // A null corpus becomes the empty string, so getCorpus on a built Directive never
            // returns null. The action is copied as given and may be null.
            dir.corpus = corpus == null ? "" : corpus;
            dir.contentType = contentType;
            dir.paramBytes = paramBytes;
            dir.paramObj = paramObj;
            dir.source = source;
            dir.sourceExtra = sourceExtra;

            return dir;
        }

        /**
         * 设置 Directive 参数的内容类型：
         * <li>Parcelable 的内容类型："content-type/parcelable"
         * <li>如果没有参数，或者参数在本进程内，不需要序列化传递，内容类型可以为："content-type/null"
         *
         * @param contentType 内容类型
         * @return Builder
         */
        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        /**
         * 设置一个 Parcelable 参数
         *
         * @param paramObj 参数对象
         * @return Builder
         */
        public Builder setParam(Object paramObj) {
            // Only one of paramObj and paramBytes may be non-null. Passing null is allowed: it
            // clears the object but leaves any bytes in place.
            if (paramBytes != null && paramObj != null)
                throw new IllegalStateException("Directive can not has both  paramBytes and paramObj !!!");
            this.paramObj = paramObj;
            // This overwrites any content type set earlier, so call setContentType afterwards if
            // another type is needed.
            contentType = "content-type/parcelable";
            return this;
        }

        /**
         * 设置一个可自定义类型的 paramObj 及其内容类型
         *
         * @param paramObj    参数对象
         * @param contentType 参数类型
         * @return Builder
         */
        public Builder setParam(Object paramObj, String contentType) {
            if (paramBytes != null && paramObj != null)
                throw new IllegalStateException("Directive can not has both  paramBytes and paramObj !!!");
            this.paramObj = paramObj;
            this.contentType = contentType;
            return this;
        }

        /**
         * 设置 Directive 的参数，一般是序列化后的字节数组
         *
         * @param paramBytes  参数字节数组
         * @param contentType 内容类型
         * @return Builder
         */
        public Builder setParamBytes(byte[] paramBytes, String contentType) {
            if (paramBytes != null && paramObj != null)
                throw new IllegalStateException("Directive can not has both  paramBytes and paramObj !!!");
            // The same exclusion holds here. The given content type selects the marshaller that
            // getParamObj later uses to decode these bytes.
            this.paramBytes = paramBytes;
            this.contentType = contentType;
            return this;
        }

        public Builder setSourceExtra(JsonObjectString sourceExtra) {
            this.sourceExtra = sourceExtra;
            return this;
        }
    }
}
