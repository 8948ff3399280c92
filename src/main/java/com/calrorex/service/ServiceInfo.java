/*
 * Describes a service component by adding a list of its call paths to the ComponentInfo fields.
 * Only Builder.build attaches the list, and it marks the instance mutable until makeImmutable
 * wraps the list in a read-only view. writeToParcel writes just the inherited fields, so an
 * instance rebuilt from a parcel has a null call list and mutable false.
 */
package com.calrorex.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrorex.component.ComponentInfo;

import java.util.Collections;
import java.util.List;

public class ServiceInfo extends ComponentInfo implements Parcelable {

    public static final Creator<ServiceInfo> CREATOR = new ServiceInfoCreator();

    private transient List<ServiceCallInfo> callInfoList;

    private transient boolean mutable;

    protected ServiceInfo(Parcel in) {
        super(in);
    }

    private ServiceInfo(ComponentInfo.Builder builder) {
        super(builder);
    }

    public List<ServiceCallInfo> getCallInfoList() {
        return callInfoList;
    }

    /**
     * Runs once: later calls see mutable false and do nothing, while with a null list the flag
     * stays true. The wrapped view still reflects changes made through the original list
     * reference.
     */
    public void makeImmutable() {
        if (mutable && callInfoList != null) {
            callInfoList = Collections.unmodifiableList(callInfoList);
            mutable = false;
        }
    }

    @Override
    public String toString() {
        return "ServiceInfo{" +
                "name='" + getName() + '\'' +
                ", packageName='" + getPackageName() + '\'' +
                ", className='" + getClassName() + '\'' +
                ", isSystemPackage=" + isSystemPackage() +
                ", label=" + getLabel() +
                ", description=" + getDescription() +
                ", iconRes=" + getIconResource() +
                ", callInfoList=" + callInfoList +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public static class Builder extends ComponentInfo.Builder<Builder> {

        private List<ServiceCallInfo> callInfoList;

        /**
         * 构造服务组件描述信息 Builder
         *
         * @param componentName   组件名
         * @param packageName     包名
         * @param implClassName   实现类名
         */
        public Builder(String componentName, String packageName, String implClassName) {
            super(componentName, packageName, implClassName);
        }

        @Override
        public ServiceInfo build() {
            ServiceInfo info = new ServiceInfo(this);
            // Shares the builder's list without copying, so repeated builds hand out the same
            // list.
            info.callInfoList = callInfoList;
            info.mutable = true;

            return info;
        }

        public Builder setCallInfoList(List<ServiceCallInfo> callInfoList) {
            this.callInfoList = callInfoList;
            return this;
        }

    }

}
