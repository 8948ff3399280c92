/*
 * Abstract base for skill and service descriptions: name, package, implementation class, a
 * system-package flag, label, description and icon resource. Subclasses fill it through a
 * self-typed Builder, a Parcel or the three-string constructor. writeToParcel writes the fields in
 * exactly the order the Parcel constructor reads them back.
 */
package com.calrorex.component;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 组件（技能、服务）的描述：名字、所在包、实现类与展示信息。
 */
public abstract class ComponentInfo implements Parcelable {

    private String name;
    private String packageName;
    private String className;
    private boolean systemPackage;
    private StringResource label;
    private StringResource description;
    private int iconResource;

    protected ComponentInfo(Parcel in) {
        name = in.readString();
        packageName = in.readString();
        className = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, matching writeToParcel. Any
        // nonzero byte reads back as true.
        systemPackage = in.readByte() != 0;
        label = in.readParcelable(StringResource.class.getClassLoader());
        description = in.readParcelable(StringResource.class.getClassLoader());
        iconResource = in.readInt();
    }

    protected ComponentInfo(Builder<?> builder) {
        name = builder.name;
        packageName = builder.packageName;
        className = builder.className;
        systemPackage = builder.systemPackage;
        label = builder.label;
        description = builder.description;
        iconResource = builder.iconResource;
    }

    /**
     * Leaves the display fields at their defaults: systemPackage false, label and description
     * null, iconResource 0.
     */
    protected ComponentInfo(String name, String packageName, String className) {
        this.name = name;
        this.packageName = packageName;
        this.className = className;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getClassName() {
        return className;
    }

    public boolean isSystemPackage() {
        return systemPackage;
    }

    public StringResource getLabel() {
        return label;
    }

    public StringResource getDescription() {
        return description;
    }

    public int getIconResource() {
        return iconResource;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. Reordering or adding a field needs the same change in
        // ComponentInfo(Parcel).
        dest.writeString(name);
        dest.writeString(packageName);
        dest.writeString(className);
        dest.writeByte((byte) (systemPackage ? 1 : 0));
        dest.writeParcelable(label, flags);
        dest.writeParcelable(description, flags);
        dest.writeInt(iconResource);
    }

    /**
     * A subclass declared as X extends Builder<X> gets X back from every setter, so chained calls
     * can still reach X's own methods. build is left to the subclass.
     */
    public abstract static class Builder<T extends Builder<T>> {

        private final String name;
        private final String packageName;
        private final String className;
        private boolean systemPackage;
        private StringResource label;
        private StringResource description;
        private int iconResource;

        public Builder(String name, String packageName, String implClassName) {
            this.name = name;
            this.packageName = packageName;
            this.className = implClassName;
        }

        public T setSystemPackage(boolean systemPackage) {
            this.systemPackage = systemPackage;
            return self();
        }

        public T setLabel(StringResource label) {
            this.label = label;
            return self();
        }

        public T setDescription(StringResource description) {
            this.description = description;
            return self();
        }

        public T setIconResource(int iconResource) {
            this.iconResource = iconResource;
            return self();
        }

        /**
         * The unchecked cast holds only when a subclass names itself as T. Naming another builder
         * type fails later with ClassCastException where the result is used.
         */
        @SuppressWarnings("unchecked")
        private T self() {
            return (T) this;
        }

        public abstract ComponentInfo build();
    }
}
